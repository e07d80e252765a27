/*
 * Shows a screen whose content depends on the type extra. For type 3 it becomes a day-by-day class
 * calendar: loadDay shows the stored classes of the current day at once, then has the repository
 * search that day and redraws when the search returns. showClasses is the only renderer; it reads
 * CalendarEventStorage through the current filter. The day buttons shift the shared day, and the
 * filter sheet replaces the filter through the listener callback. Booking and cancelling also end
 * in showClasses.
 */
package com.solnotor.mywellness.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.calendar.repository.ClassEventsRepository
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter
import com.solnotor.mywellness.v2.features.classes.timetable.CalendarEventsFilterFragment
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Types 1 and 2 show only its title. Type 3 is the class calendar: the selected facility's
 * classes of a day, narrowed by the filter chosen in the filter sheet, each booked or cancelled.
 */
class CommonActivity : PlainScreenActivity(R.string.common_screen_title), CalendarEventsFilterFragment.OnCalendarEventsFilterListener {
    companion object {
        fun createIntent(type: Int, context: Context) = Intent(context, CommonActivity::class.java).putExtra("type", type)
    }

    /**
     * The store that showClasses reads.
     */
    private val storage = CalendarEventStorage()
    /**
     * Lazy, so that applicationContext is ready by the time the repository is first used.
     */
    private val repository by lazy { ClassEventsRepository(applicationContext) }
    /**
     * The day being shown. It is a single object that addDays shifts in place, so loadDay copies
     * it before launching a search.
     */
    private val day = DateFormatter.today()
    /**
     * Set only on the type 3 path of onCreate; other types never read it.
     */
    private lateinit var filter: CalendarFilter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Other types stop here and set up nothing below.
        if (intent.getIntExtra("type", 0) != 3) return
        setContentView(R.layout.activity_class_calendar)
        filter = CalendarFilter(FacilityUtils.SELECTED_FACILITY_ID).apply { addFacility(FacilityUtils.SELECTED_FACILITY_ID) }
        setSupportActionBar(findViewById(R.id.toolbar))
        // A missing or blank title extra falls back to the default title.
        title = intent.getStringExtra("title")?.takeIf { it.isNotBlank() } ?: getString(R.string.class_calendar_title)
        // Shifts day in place by one, then reloads.
        findViewById<Button>(R.id.class_calendar_previous).setOnClickListener { DateFormatter.addDays(day, -1); loadDay() }
        findViewById<Button>(R.id.class_calendar_next).setOnClickListener { DateFormatter.addDays(day, 1); loadDay() }
        findViewById<Button>(R.id.class_calendar_filter).setOnClickListener {
            // The sheet gets the current filter's id; its choice comes back through
            // onCalendarFilterSelected.
            CalendarEventsFilterFragment.newInstance(filter.id).show(supportFragmentManager, "filters")
        }
        loadDay()
    }

    /**
     * Only redraws from storage; no new search starts.
     */
    override fun onCalendarFilterSelected(filter: CalendarFilter) {
        this.filter = filter
        showClasses()
    }

    /** Shows the stored classes of the day, then those the server finds. */
    private fun loadDay() {
        findViewById<TextView>(R.id.class_calendar_day).text = DateFormatter.formatDate(this, day)
        showClasses()
        // A copy of the day the search is for, to compare with day when the search returns.
        val shown = Date(day.time)
        lifecycleScope.launch {
            // searchDay runs off the main thread and returns an error message or null.
            val error = withContext(Dispatchers.IO) { repository.searchDay(FacilityUtils.SELECTED_FACILITY_ID, shown) }
            error?.let { Toast.makeText(this@CommonActivity, it, Toast.LENGTH_LONG).show() }
            // Skips the redraw if the user has moved to another day in the meantime. For example,
            // if next is tapped twice quickly, the first search returns while day already points a
            // day later, and the later loadDay redraws for that day.
            if (shown == day) showClasses()
        }
    }

    private fun showClasses() {
        // Only events of the Class type are listed.
        val events = storage.getCalendarEventsFiltered(filter, day, arrayOf(CalendarEvent.CalendarEventType.Class))
        findViewById<TextView>(R.id.class_calendar_empty).visibility = if (events.isEmpty()) TextView.VISIBLE else TextView.GONE
        val list = findViewById<LinearLayout>(R.id.class_calendar_list)
        list.removeAllViews()
        events.forEach { event ->
            val row = LayoutInflater.from(this).inflate(R.layout.item_class_calendar_event, list, false)
            // Start and end dates are asserted non-null.
            row.findViewById<TextView>(R.id.class_event_time).text =
                "${DateFormatter.formatTime(this, event.startDate!!)} - ${DateFormatter.formatTime(this, event.endDate!!)}"
            row.findViewById<TextView>(R.id.class_event_title).text = event.title
            // Any status other than NotBooked counts as booked, so the button offers to cancel.
            val booked = event.userStatus != CalendarEvent.UserStatus.NotBooked
            row.findViewById<Button>(R.id.class_event_book).apply {
                setText(if (booked) R.string.class_calendar_cancel else R.string.class_calendar_book)
                setOnClickListener {
                    // Disabled against a second tap while the request runs; the redraw then
                    // replaces the row with a fresh button.
                    isEnabled = false
                    lifecycleScope.launch {
                        val error = withContext(Dispatchers.IO) { if (booked) repository.cancel(event) else repository.book(event) }
                        error?.let { Toast.makeText(this@CommonActivity, it, Toast.LENGTH_LONG).show() }
                        // Redraws whether or not there was an error, rebuilding the rows from
                        // storage.
                        showClasses()
                    }
                }
            }
            list.addView(row)
        }
    }
}
