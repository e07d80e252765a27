/*
 * Keeps a calendar filter in Realm by flattening each id list into one comma-joined string and
 * each enum into its constant name; the filter constructor flattens, and toFilter rebuilds a
 * CalendarFilter from the stored row.
 */
package com.solnotor.mywellness.v2.data.calendar.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A calendar filter as stored: its lists joined with commas, enums by name. */
open class CalendarRealmObject() : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var name: String = ""
    var isActive: Boolean = false
    var facilities: String = ""
    var classes: String = ""
    var instructors: String = ""
    var rooms: String = ""
    var timeRanges: String = ""
    var virtualMode: String = CalendarFilter.VirtualMode.All.name

    constructor(filter: CalendarFilter) : this() {
        id = filter.id
        name = filter.name
        isActive = filter.isActive
        facilities = filter.facilities.joinToString(",")
        classes = filter.classes.joinToString(",")
        instructors = filter.instructors.joinToString(",")
        rooms = filter.rooms.joinToString(",")
        timeRanges = filter.timeRanges.joinToString(",") { it.name }
        virtualMode = filter.virtualMode.name
    }

    /**
     * Splitting an empty string yields one empty element, which the filter drops, so an empty list
     * is stored as "" and comes back as an empty list.
     */
    private fun String.ids() = split(',').filter { it.isNotEmpty() }

    fun toFilter() = CalendarFilter(id).also {
        it.name = name
        it.isActive = isActive
        it.facilities = facilities.ids()
        it.classes = classes.ids()
        it.instructors = instructors.ids()
        it.rooms = rooms.ids()
        // valueOf throws IllegalArgumentException for a stored name that matches no constant, here
        // and for virtualMode on the next line.
        it.timeRanges = timeRanges.ids().map { range -> CalendarFilter.TimeRange.valueOf(range) }
        it.virtualMode = CalendarFilter.VirtualMode.valueOf(virtualMode)
    }
}
