package com.solnotor.mywellness.v2.data.calendar.local.model

import androidx.annotation.StringRes
import com.solnotor.mywellness.R
import java.util.UUID

/**
 * A saved selection of the class calendar: facilities, classes, instructors, rooms (ids), time
 * ranges of the day and virtual mode. An empty selection lets everything through.
 */
class CalendarFilter(var id: String = UUID.randomUUID().toString()) {

    /** A part of the day, from first to second in minutes since midnight. */
    enum class TimeRange(@StringRes val stringRes: Int, val minutes: Pair<Int, Int>) {
        Morning(R.string.class_timeFilter_morning, 300 to 600),
        Afternoon(R.string.class_timeFilter_afternoon, 600 to 840),
        Evening(R.string.class_timeFilter_evening, 840 to 1080),
        Night(R.string.class_timeFilter_night, 1080 to 1320)
    }

    enum class VirtualMode(@StringRes val stringRes: Int) {
        All(R.string.class_virtualFilter_all),
        Virtual(R.string.class_virtualFilter_virtual),
        NotVirtual(R.string.class_virtualFilter_notVirtual),
        Live(R.string.class_virtualFilter_live)
    }

    var name: String = ""
    var isActive: Boolean = false
    var facilities: List<String> = emptyList()
    var classes: List<String> = emptyList()
    var instructors: List<String> = emptyList()
    var rooms: List<String> = emptyList()
    var timeRanges: List<TimeRange> = emptyList()
    var virtualMode: VirtualMode = VirtualMode.All

    fun addFacility(facilityId: String) {
        if (facilityId !in facilities) facilities = facilities + facilityId
    }

    fun addTimeRange(timeRange: TimeRange) {
        if (timeRange !in timeRanges) timeRanges = timeRanges + timeRange
    }

    fun removeTimeRange(timeRange: TimeRange) {
        timeRanges = timeRanges - timeRange
    }
}
