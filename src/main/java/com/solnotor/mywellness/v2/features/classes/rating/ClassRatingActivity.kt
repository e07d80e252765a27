package com.solnotor.mywellness.v2.features.classes.rating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity

/** The rating screen of a class event that the result screens open (request 127). */
class ClassRatingActivity : ToolbarActivity() {
    companion object {
        fun createIntent(context: Context, facilityId: String?, calendarEventId: String, days: Int, fromNotification: Boolean, fromBooking: Boolean) =
            Intent(context, ClassRatingActivity::class.java)
                .putExtra("facilityId", facilityId)
                .putExtra("calendarEventId", calendarEventId)
                .putExtra("days", days)
                .putExtra("fromNotification", fromNotification)
                .putExtra("fromBooking", fromBooking)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_rating)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.class_rating_title)
    }
}
