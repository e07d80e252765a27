/*
 * Shows a staff member's free sessions for one day and books the one tapped. createIntent packs
 * the facility, service and staff ids, plus the day as epoch milliseconds. onCreate reads them
 * back, asks ServiceViewModel for the free start times and builds one button per start time. A tap
 * calls book, which asks the view model to book that slot. On success it opens
 * ServiceBookedActivity for the returned event and closes this screen. Errors from either call are
 * shown through toastError.
 */
package com.solnotor.mywellness.v2.features.services.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.core.common.data.callback.DataCallback
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.services.local.ServiceStorage
import com.solnotor.mywellness.v2.features.services.ServiceViewModel
import com.solnotor.mywellness.v2.features.services.book.ServiceBookedActivity
import java.util.Date

/**
 * The availability calendar of a service's staff member on a given day (today when none is
 * given): the free sessions, each booked with a tap, which opens the booking with its confirmation.
 */
class CalendarStaffAvailabilityActivity : ToolbarActivity() {
    companion object {
        /**
         * A null date is written as 0, which onCreate treats as no day given and replaces with
         * today.
         */
        fun createIntent(context: Context, facilityId: String, serviceId: String, staffId: String, date: Date? = null): Intent =
            Intent(context, CalendarStaffAvailabilityActivity::class.java)
                .putExtra("facilityId", facilityId)
                .putExtra("serviceId", serviceId)
                .putExtra("staffId", staffId)
                .putExtra("date", date?.time ?: 0L)
    }

    /**
     * Created on first use with this activity as owner, so the same ServiceViewModel instance
     * serves both the slot lookup and the booking.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ServiceViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff_availability)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.service_availability_title)
        // Missing extras become empty strings rather than null, so the view model calls always
        // receive non-null ids.
        val facilityId = intent.getStringExtra("facilityId").orEmpty()
        val serviceId = intent.getStringExtra("serviceId").orEmpty()
        val staffId = intent.getStringExtra("staffId").orEmpty()
        // Only a positive value counts as a day. For example, createIntent with no date stores 0,
        // takeIf rejects it and DateFormatter.today() is used. A negative value falls back to
        // today the same way.
        val day = intent.getLongExtra("date", 0L).takeIf { it > 0 }?.let { Date(it) } ?: DateFormatter.today()
        findViewById<TextView>(R.id.availability_day).text = DateFormatter.formatDate(this, day)

        // Results arrive through DataCallback: onSuccess gets the list of start times, onError
        // gets a message.
        viewModel.getFreeSlots(this, facilityId, serviceId, staffId, day).observe(this, object : DataCallback<List<Date>> {
            override fun onSuccess(data: List<Date>) {
                // Capacity comes from the locally stored staff entry for this day. When no entry
                // is found, 0 is shown.
                val capacity = ServiceStorage().findValidStaff(facilityId, serviceId, day, staffId)?.getCapacity() ?: 0
                findViewById<TextView>(R.id.availability_capacity).text = getString(R.string.service_availability_capacity, capacity)
                val slots = findViewById<LinearLayout>(R.id.availability_slots)
                // Cleared first so a repeated success delivery replaces the buttons instead of
                // adding a second set.
                slots.removeAllViews()
                data.forEach { start ->
                    slots.addView(Button(this@CalendarStaffAvailabilityActivity).apply {
                        text = DateFormatter.formatTime(context, start)
                        // Each button captures its own start time, so a tap books exactly the slot
                        // the button shows.
                        setOnClickListener { book(facilityId, serviceId, staffId, start) }
                    })
                }
            }

            override fun onError(data: List<Date>?, message: String) = toastError(message)
        })
    }

    private fun book(facilityId: String, serviceId: String, staffId: String, start: Date) {
        viewModel.bookSlot(this, facilityId, serviceId, staffId, start).observe(this, object : DataCallback<CalendarEvent> {
            override fun onSuccess(data: CalendarEvent) {
                // The confirmation screen is built from the booked event's own facility, id,
                // partition date and image, and is asked to show the booked status.
                startActivity(ServiceBookedActivity.createIntent(this@CalendarStaffAvailabilityActivity, data.facilityId, data.eventId,
                    data.partitionDate, data.imageUrl, showBookedStatus = true))
                // Finishing means going back from the confirmation does not return to this
                // availability list.
                finish()
            }

            override fun onError(data: CalendarEvent?, message: String) = toastError(message)
        })
    }

    /**
     * A blank message falls back to the generic error string, so the toast is never empty.
     */
    private fun toastError(message: String) =
        Toast.makeText(this, message.ifBlank { getString(R.string.common_generic_error) }, Toast.LENGTH_SHORT).show()
}
