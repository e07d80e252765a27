/*
 * Provides the form for creating a new calendar filter or editing a stored one, and for saving or
 * deleting it. onCreate picks the mode from the "id" extra, then either builds a filter for the
 * selected facility or asks CalendarEventsFilterViewModel for the stored one. Once a filter is in
 * hand, the events for its facilities are loaded and updateAllFilters copies the filter into every
 * row before showing the form. The mutable filter field is shared by every handler: time-slot taps
 * toggle its time ranges, and picker results returned through onActivityResult replace its lists
 * or virtual mode. Save and delete hide the form while they run and close the screen with
 * RESULT_OK only on success.
 */
package com.solnotor.mywellness.v2.features.classes.filter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.DateUtils
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.core.common.data.callback.DataCallback
import com.solnotor.mywellness.core.common.util.extensions.ColorUtils
import com.solnotor.mywellness.core.common.util.extensions.ViewUtils
import com.solnotor.mywellness.core.common.util.extensions.addDays
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.presentation.calendar.viewmodel.CalendarEventsFilterViewModel
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter
import com.solnotor.mywellness.v2.features.classes.shared.view.CalendarEventFilterTypeView
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import com.solnotor.sdk.theme.widget.SolnotorEditText
import com.solnotor.sdk.theme.widget.SolnotorTextView

/**
 * This activity allows to create and edit calendar filters
 */
class AddEditCalendarEventFilterActivity : ToolbarActivity() {

    /**
     * Assigned in onCreate before any load, save or delete call reads it.
     */
    private lateinit var calendarEventViewModel: CalendarEventsFilterViewModel

    /**
     * The filter being edited. It is assigned only once a new filter is built or a stored one
     * loads, so every handler that reads it relies on the form staying hidden until then.
     */
    private lateinit var filter: CalendarFilter

    companion object Navigator {

        /**
         * The filter id goes under the "id" extra that onCreate reads back; a blank id opens the
         * screen in create mode.
         */
        fun createIntent(filterId: String, context: Context): Intent {
            return Intent(context, AddEditCalendarEventFilterActivity::class.java).putExtra(
                "id",
                filterId
            )
        }
    }

    // region overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, including the ones inside
        // setTimeLabels and showLoading.
        setContentView(R.layout.activity_add_edit_calendar_event_filter)

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true, true, true)

        setTimeLabels()
        // Hides the form until updateAllFilters ends with showContent, so the rows cannot be
        // tapped before filter is assigned.
        showLoading()

        calendarEventViewModel = ViewModelProvider(this).get(
            CalendarEventsFilterViewModel::class.java
        )

        val id = intent.getStringExtra("id")
        // Both a missing and a blank id select create mode; any other value is treated as a stored
        // filter id to load.
        if (id.isNullOrBlank()) {
            supportActionBar?.setTitle(R.string.class_new_filter)
            // A new filter starts out limited to the currently selected facility, so the
            // facilities row shows a count of 1 when it is first drawn.
            filter = CalendarFilter().apply {
                addFacility(FacilityUtils.SELECTED_FACILITY_ID)
            }
            // Create mode needs no lookup, so the event load that ends in showContent starts right
            // away.
            onFilterLoaded()
        } else {
            supportActionBar?.setTitle(R.string.class_edit_filter)
            // Edit mode waits for the stored filter; onFilterLoaded only runs on success, so on
            // error the form stays hidden.
            calendarEventViewModel.getFilter(this, id).observe(this, object : DataCallback<CalendarFilter> {
                override fun onSuccess(data: CalendarFilter) {
                    this@AddEditCalendarEventFilterActivity.filter = data

                    onFilterLoaded()
                }

                override fun onError(data: CalendarFilter?, errorMessage: String) {
                    this@AddEditCalendarEventFilterActivity.showError()
                }

            })
        }

        // The facilities row is made visible only when there is more than one facility; otherwise
        // it keeps its layout visibility.
        if (FacilityUtils.hasMultipleFacilities()) {
            ViewUtils.show(findViewById<CalendarEventFilterTypeView>(R.id.filter_facilities))
        }

        // One listener serves all four time-slot rows. It picks the slot's two labels and its
        // TimeRange from the id of the tapped view.
        val timeSlotsClickListener = View.OnClickListener {

            when(it.id) {
                R.id.filter_morning -> {
                    val timeRangeLabel = findViewById<SolnotorTextView>(R.id.filter_morning_value_top)
                    val timeRangeValue = findViewById<SolnotorTextView>(R.id.filter_morning_value_bottom)

                    onPeriodClicked(it, timeRangeLabel, timeRangeValue, CalendarFilter.TimeRange.Morning)
                }

                R.id.filter_afternoon -> {
                    val timeRangeLabel = findViewById<SolnotorTextView>(R.id.filter_afternoon_value_top)
                    val timeRangeValue = findViewById<SolnotorTextView>(R.id.filter_afternoon_value_bottom)

                    onPeriodClicked(it, timeRangeLabel, timeRangeValue, CalendarFilter.TimeRange.Afternoon)
                }

                R.id.filter_evening -> {
                    val timeRangeLabel = findViewById<SolnotorTextView>(R.id.filter_evening_value_top)
                    val timeRangeValue = findViewById<SolnotorTextView>(R.id.filter_evening_value_bottom)

                    onPeriodClicked(it, timeRangeLabel, timeRangeValue, CalendarFilter.TimeRange.Evening)
                }
                R.id.filter_night -> {
                    val timeRangeLabel = findViewById<SolnotorTextView>(R.id.filter_night_value_top)
                    val timeRangeValue = findViewById<SolnotorTextView>(R.id.filter_night_value_bottom)

                    onPeriodClicked(it, timeRangeLabel, timeRangeValue, CalendarFilter.TimeRange.Night)
                }
            }

            // Runs after every tap, even for an unmatched id, so the summary text always matches
            // the filter's current time ranges.
            onSelectionChanged()
        }

        listOf(
            findViewById<LinearLayout>(R.id.filter_morning),
            findViewById<LinearLayout>(R.id.filter_afternoon),
            findViewById<LinearLayout>(R.id.filter_evening),
            findViewById<LinearLayout>(R.id.filter_night)
        ).forEach {
            it.setOnClickListener(timeSlotsClickListener)
        }

        val filterClickListener = View.OnClickListener {

            // The type key chosen here is sent to the picker and comes back as the "type" extra.
            // onActivityResult switches on the same four strings, so the two places must change
            // together.
            val typeAndSelection = when (it.id) {
                R.id.filter_classes -> "classes" to filter.classes.toTypedArray()
                R.id.filter_instructors -> "instructors" to filter.instructors.toTypedArray()
                R.id.filter_facilities -> "filter_facilities" to filter.facilities.toTypedArray()
                R.id.filter_room -> "room" to filter.rooms.toTypedArray()
                else -> "" to arrayOf<String>()
            }

            // The picker always gets the current facilities as well as the row's own current
            // selection. Result code 115 routes the answer back to the list-handling branch of
            // onActivityResult.
            startActivityForResult(
                SelectCalendarEventFilterItemActivity.createIntent(
                    this,
                    typeAndSelection.first,
                    filter.facilities.toTypedArray(),
                    typeAndSelection.second
                ),
                115
            )
        }

        listOf(
            findViewById<CalendarEventFilterTypeView>(R.id.filter_classes),
            findViewById<CalendarEventFilterTypeView>(R.id.filter_instructors),
            findViewById<CalendarEventFilterTypeView>(R.id.filter_room),
            findViewById<CalendarEventFilterTypeView>(R.id.filter_facilities)
        ).forEach {
            it.setOnClickListener(filterClickListener)
        }

        findViewById<CalendarEventFilterTypeView>(R.id.filter_virtual).setOnClickListener {
            // The virtual row has its own picker and request code 123, and it passes only the
            // current virtual mode.
            startActivityForResult(SelectCalendarEventVirtualFilterActivity.createIntent(this, filter.virtualMode), 123)
        }



        findViewById<RoundButton>(R.id.filter_save).setOnClickListener {
            val filterName = findViewById<SolnotorEditText>(R.id.filter_name).text.toString()

            // A name that is empty or only whitespace is refused with a dialog, and the filter is
            // not saved.
            if (filterName.isBlank()) {
                MaterialDialog(this).show {
                    // Binds the dialog to this activity's lifecycle so it is dismissed along with
                    // the activity.
                    lifecycleOwner(this@AddEditCalendarEventFilterActivity)
                    message(R.string.class_filter_invalidName)
                    positiveButton(R.string.common_ok)
                }
            } else {
                onSaveFilter(filterName)
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_add_edit_calendar_filter, menu)
        // The delete action comes from this menu; the result of super decides whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // The analytics event is logged before the delete request is sent, so it is
                // recorded whether or not the delete succeeds.
                AnalyticsHelper.getInstance().logEventWithParams("classDeleteFilter", mapOf("type" to filter.name))
                // The delete observer covers loading, success and failure: the spinner hides the
                // form, success closes the screen with RESULT_OK, and failure shows a toast and
                // brings the form back.
                calendarEventViewModel.deleteFilter(this, filter.id).observe(this, object : DataCallback<Boolean> {
                    override fun onSuccess(data: Boolean) {
                        onDeleteSucceeded()
                    }

                    override fun onLoading() {
                        this@AddEditCalendarEventFilterActivity.showLoading()
                    }

                    override fun onError(data: Boolean?, errorMessage: String) {
                        Toast.makeText(
                            this@AddEditCalendarEventFilterActivity, R.string.common_error,
                            Toast.LENGTH_SHORT
                        ).show()

                        onDeleteFailed()
                    }
                })
            }
            android.R.id.home -> {
                // Up navigation closes the screen without calling setResult, so the caller gets
                // the default cancelled result.
                finish()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        // Reached only for the delete and home items, both handled here; every other item returns
        // through super above.
        return true
    }
    // endregion

    // region private
    private fun saveFilter(name: String) {
        // The form is hidden first and only comes back through showContent in the error branch,
        // because success closes the screen.
        showLoading()
        // A saved filter is always marked active, and its name is set from the form before the
        // analytics event reads it.
        filter.isActive = true
        filter.name = name

        AnalyticsHelper.getInstance()
            .logEventWithParams("classSaveFilter", mapOf("type" to filter.name))

        calendarEventViewModel.saveFilter(this, filter).observe(this, object : DataCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                // Only a successful save closes the screen; on error a toast shows and the form
                // comes back to be edited or saved again.
                finishWithResult()
            }

            override fun onError(data: Boolean?, errorMessage: String) {
                Toast.makeText(
                    this@AddEditCalendarEventFilterActivity, R.string.common_error,
                    Toast.LENGTH_SHORT
                ).show()
                showContent()
            }

        })
    }

    /**
     * The style follows whether the filter holds timeRange at the time of the call, not what was
     * tapped. A selected slot gets the red facility background and facility text colour; an
     * unselected one gets the silver-bordered white background and main colour.
     */
    private fun updateTimeSlotStyle(
        layout: View,
        beginTime: TextView,
        endTime: TextView,
        timeRange: CalendarFilter.TimeRange
    ) {
        if (filter.timeRanges.contains(timeRange)) {
            layout.setBackgroundResource(R.drawable.round_2dp_background_facility_red)
            beginTime.setTextColor(FacilityUtils.FACILITY_TEXT_COLOR)
            endTime.setTextColor(FacilityUtils.FACILITY_TEXT_COLOR)
        } else {
            layout.setBackgroundResource(R.drawable.round_2dp_corner_silver_background_white)
            beginTime.setTextColor(ColorUtils.getColor((this@AddEditCalendarEventFilterActivity), R.color.main_colour))
            endTime.setTextColor(
                ColorUtils.getColor(
                    (this@AddEditCalendarEventFilterActivity),
                    R.color.main_colour
                )
            )
        }
    }

    /**
     * Used by both save success and delete success, so the caller sees RESULT_OK in either case.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The loading view and the form scroll view are always switched together, so only one of them
     * is visible. showLoading below does the reverse.
     */
    private fun showContent() {
        val loadingView = findViewById<MyWellnessLoadingView>(R.id.pageLoading)
        ViewUtils.hide(loadingView)
        val contentView = findViewById<ScrollView>(R.id.calendar_filter)
        ViewUtils.show(contentView)
    }

    private fun showLoading() {
        val loadingView = findViewById<MyWellnessLoadingView>(R.id.pageLoading)
        ViewUtils.show(loadingView)
        val contentView = findViewById<ScrollView>(R.id.calendar_filter)
        ViewUtils.hide(contentView)
    }

    private fun updateFilterView(
        ids: List<String>,
        calendarFilterView: CalendarEventFilterTypeView,
        hasText: Boolean = true
    ) {
        // Example: ids ["a", "b"] set the indicator to "2" and show it, and the info text becomes
        // "a, b". An empty list still sets "0" but hides the indicator and sets an empty info
        // text.
        val size = ids.size
        calendarFilterView.setRoundIndicatorText(size.toString())
        if (size > 0) {
            calendarFilterView.showRoundIndicator()
        } else {
            calendarFilterView.hideRoundIndicator()
        }
        // The facilities row passes false, so it shows only the count and never the joined ids.
        if (hasText) {
            calendarFilterView.setInfoText(ids.joinToString())
        }
    }

    /*
     * Set the time slot labels in 24-hour or 12-hour format
     */
    @SuppressLint("SetTextI18n")
    private fun setTimeLabels() {
        // The 24-hour or 12-hour choice follows the device setting. Each slot ends where the next
        // begins, e.g. afternoon runs 10:00 to 14:00, shown as 10:00 AM to 02:00 PM in 12-hour
        // form.
        if (DateFormat.is24HourFormat(this)) {
            findViewById<TextView>(R.id.filter_morning_value_top).text = "05:00"
            findViewById<TextView>(R.id.filter_morning_value_bottom).text = "10:00"

            findViewById<TextView>(R.id.filter_afternoon_value_top).text = "10:00"
            findViewById<TextView>(R.id.filter_afternoon_value_bottom).text = "14:00"

            findViewById<TextView>(R.id.filter_evening_value_top).text = "14:00"
            findViewById<TextView>(R.id.filter_evening_value_bottom).text = "18:00"

            findViewById<TextView>(R.id.filter_night_value_top).text = "18:00"
            findViewById<TextView>(R.id.filter_night_value_bottom).text = "22:00"
        } else {
            findViewById<TextView>(R.id.filter_morning_value_top).text = "05:00 AM"
            findViewById<TextView>(R.id.filter_morning_value_bottom).text = "10:00 AM"

            findViewById<TextView>(R.id.filter_afternoon_value_top).text = "10:00 AM"
            findViewById<TextView>(R.id.filter_afternoon_value_bottom).text = "02:00 PM"

            findViewById<TextView>(R.id.filter_evening_value_top).text = "02:00 PM"
            findViewById<TextView>(R.id.filter_evening_value_bottom).text = "06:00 PM"

            findViewById<TextView>(R.id.filter_night_value_top).text = "06:00 PM"
            findViewById<TextView>(R.id.filter_night_value_bottom).text = "10:00 PM"
        }
    }

    private fun updateTimeText() {
        // With no time ranges selected, the filter counts as all day, and the all-day string is
        // shown.
        if (filter.timeRanges.isEmpty()) {
            findViewById<SolnotorTextView>(R.id.filter_time_value).setText(R.string.class_timeFilter_allDay)
        } else {
            // Ranges are ordered by enum ordinal rather than by the order they were tapped.
            // Example: if Night was added before Morning, Morning's label is still listed first,
            // joined with ", ".
            findViewById<SolnotorTextView>(R.id.filter_time_value).text = filter.timeRanges.sortedBy { it.ordinal }.joinToString {
                getString(it.stringRes)
            }
        }
    }

    /**
     * All is shown as no selection: an empty list hides the virtual row's indicator. Any other
     * mode gives one label, so the indicator shows "1".
     */
    private fun getVirtualLabels(virtualMode: CalendarFilter.VirtualMode) =
        if (virtualMode == CalendarFilter.VirtualMode.All) {
            emptyList()
        } else {
            listOf(getString(virtualMode.stringRes))
        }
    // endregion

    // region protected
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are routed by request code: 115 for the list pickers started in onCreate, 123
        // for the virtual-mode picker.
        when (requestCode) {
            115 -> {
                // A cancelled picker or one with no data leaves the filter unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val type = data.getStringExtra("type")
                    val result = data.getStringArrayExtra("result")

                    // Each branch replaces one list on the filter and redraws only the matching
                    // row. An unknown type string changes nothing.
                    when (type) {
                        "classes" -> {
                            // A missing result array is read as an empty list, which clears that
                            // part of the filter rather than keeping the old selection.
                            val filterValue = result?.toList()
                                ?: emptyList()
                            filter.classes = filterValue

                            val classes = filter.classes

                            updateFilterView(
                                classes,
                                findViewById(R.id.filter_classes)
                            )
                        }
                        "instructors" -> {
                            val filterValue = result?.toList()
                                ?: emptyList()
                            filter.instructors = filterValue

                            val instructors = filter.instructors
                            updateFilterView(
                                instructors,
                                findViewById(R.id.filter_instructors)
                            )
                        }
                        "room" -> {
                            val filterValue = result?.toList()
                                ?: emptyList()
                            filter.rooms = filterValue

                            val rooms = filter.rooms
                            updateFilterView(
                                rooms,
                                findViewById(R.id.filter_room)
                            )
                        }
                        "filter_facilities" -> {
                            val filterValue = result?.toList()
                                ?: emptyList()
                            filter.facilities = filterValue

                            val facilities = filter.facilities
                            updateFilterView(
                                facilities,
                                findViewById(R.id.filter_facilities),
                                false
                            )
                        }
                    }
                }
            }

            123 -> {
                // Acts on whatever getResult returns; a null result leaves virtualMode and the row
                // unchanged.
                val result = SelectCalendarEventVirtualFilterActivity.getResult(data)
                result?.let {
                    filter.virtualMode = it
                    val virtual = getVirtualLabels(filter.virtualMode)

                    updateFilterView(
                        virtual,
                        findViewById(R.id.filter_virtual)
                    )
                }
            }
        }
    }
    // endregion

    // region private
    private fun loadCalendarEvents() {
        // Events are requested for the filter's facilities, starting today. Their only use here is
        // to decide whether the virtual row is shown.
        val startDate = DateUtils.today()
        val endDate = DateUtils.today().apply { addDays(13) }

        calendarEventViewModel.getCalendarEvents(
            this, filter.facilities.toTypedArray(),
            startDate, endDate, false
        ).observe(this, object : DataCallback<List<CalendarEvent>> {
            override fun onSuccess(data: List<CalendarEvent>) {
                onEventsLoaded(data)
            }

            // Partial data from a failed load is still used. With no data at all, the form is
            // filled with an empty list, so it always becomes visible once this load ends.
            override fun onError(data: List<CalendarEvent>?, errorMessage: String) {
                if (data != null) {
                    onEventsLoaded(data)
                } else {
                    onEventsLoaded()
                }
            }
        })
    }

    /**
     * Copies every part of the filter into the form and then reveals it, so it must run only after
     * filter has been assigned.
     */
    private fun updateAllFilters(events: List<CalendarEvent> = emptyList()) {
        findViewById<SolnotorEditText>(R.id.filter_name).setText(filter.name)
        updateTimeText()

        val classes = filter.classes
        updateFilterView(
            classes,
            findViewById(R.id.filter_classes)
        )

        val instructors = filter.instructors
        updateFilterView(
            instructors,
            findViewById(R.id.filter_instructors)
        )

        val rooms = filter.rooms
        updateFilterView(
            rooms,
            findViewById(R.id.filter_room)
        )

        val facilities = filter.facilities
        updateFilterView(
            facilities,
            findViewById(R.id.filter_facilities),
            false
        )

        val virtual = getVirtualLabels(filter.virtualMode)
        updateFilterView(
            virtual,
            findViewById(R.id.filter_virtual)
        )

        // The virtual-mode row appears only if at least one loaded event is virtual or streaming.
        // An empty list, as after a failed load, hides it.
        val isVirtualEvent = events.any { it.isVirtual || it.isStreaming }
        val virtualContainer = findViewById<LinearLayout>(R.id.filter_virtual_layout)
        if (isVirtualEvent) {
            ViewUtils.show(virtualContainer)
        } else {
            ViewUtils.hide(virtualContainer)
        }

        // Only selected slots are restyled here; unselected slots keep the look from the layout,
        // which is enough on first display.
        filter.timeRanges.forEach {
            when(it) {
                CalendarFilter.TimeRange.Morning -> {
                    updateTimeSlotStyle(findViewById<LinearLayout>(R.id.filter_morning), findViewById(R.id.filter_morning_value_top),
                        findViewById(R.id.filter_morning_value_bottom),
                        CalendarFilter.TimeRange.Morning
                    )
                }

                CalendarFilter.TimeRange.Afternoon -> {
                    updateTimeSlotStyle(findViewById<LinearLayout>(R.id.filter_afternoon), findViewById(R.id.filter_afternoon_value_top),
                        findViewById(R.id.filter_afternoon_value_bottom),
                        CalendarFilter.TimeRange.Afternoon
                    )
                }

                CalendarFilter.TimeRange.Evening -> {
                    updateTimeSlotStyle(findViewById<LinearLayout>(R.id.filter_evening), findViewById(R.id.filter_evening_value_top),
                        findViewById(R.id.filter_evening_value_bottom),
                        CalendarFilter.TimeRange.Evening
                    )
                }

                CalendarFilter.TimeRange.Night -> {
                    updateTimeSlotStyle(findViewById<LinearLayout>(R.id.filter_night), findViewById(R.id.filter_night_value_top),
                        findViewById(R.id.filter_night_value_bottom),
                        CalendarFilter.TimeRange.Night
                    )

                }
            }

        }

        showContent()
    }

    /**
     * The filter is changed before the style is updated, because updateTimeSlotStyle reads
     * membership from the filter. Tapping a selected slot removes it, and tapping again adds it
     * back.
     */
    private fun toggleTimeSlot(
        it: View,
        timeRangeText: TextView,
        timeRangeValue: TextView,
        time: CalendarFilter.TimeRange
    ) {
        if (filter.timeRanges.contains(time)) {
            filter.removeTimeRange(time)
        } else {
            filter.addTimeRange(time)
        }

        updateTimeSlotStyle(it, timeRangeText, timeRangeValue, time)
    }
    // endregion

    // region callbacks
    private fun onFilterLoaded() {
        // Starts the chain that fills the form: the event load calls onEventsLoaded, which calls
        // updateAllFilters, which ends with showContent.
        loadCalendarEvents()
    }

    private fun onPeriodClicked(it: View, timeRangeText: TextView, timeRangeValue: TextView,
        time: CalendarFilter.TimeRange
    ) {
        toggleTimeSlot(it, timeRangeText, timeRangeValue, time)
    }

    /**
     * Called only after the name has passed the blank check in the save button listener.
     */
    private fun onSaveFilter(name: String) {
        saveFilter(name)
    }

    private fun onDeleteSucceeded() {
        finishWithResult()
    }

    /**
     * Brings back the form hidden by the delete request's loading state so the user can try again.
     */
    private fun onDeleteFailed() {
        showContent()
    }

    /**
     * The default empty list lets the failed-load path reuse the same call; the virtual row is
     * then hidden.
     */
    private fun onEventsLoaded(events: List<CalendarEvent> = emptyList()) {
        updateAllFilters(events)
    }

    /**
     * Only the time summary text changes here; the tapped slot's style was already updated by
     * toggleTimeSlot.
     */
    private fun onSelectionChanged() {
        updateTimeText()
    }

    // endregion
}
