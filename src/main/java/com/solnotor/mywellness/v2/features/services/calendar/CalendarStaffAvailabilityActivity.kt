package com.solnotor.mywellness.v2.features.services.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import java.util.Date

/** The availability calendar of a service's staff member, from a given day (booking, rescheduling). */
class CalendarStaffAvailabilityActivity : ToolbarActivity() {
    companion object {
        fun createIntent(context: Context, facilityId: String, serviceId: String, staffId: String, date: Date? = null): Intent =
            Intent(context, CalendarStaffAvailabilityActivity::class.java)
                .putExtra("facilityId", facilityId)
                .putExtra("serviceId", serviceId)
                .putExtra("staffId", staffId)
                .putExtra("date", date?.time ?: 0L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_plain)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.service_availability_title)
    }
}
