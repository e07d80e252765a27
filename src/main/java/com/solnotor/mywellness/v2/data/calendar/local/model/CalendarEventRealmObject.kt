package com.solnotor.mywellness.v2.data.calendar.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** Links a calendar event (its id) to the entry written for it in the device calendar. */
open class CalendarEventRealmObject : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var deviceEventId: Long = 0
}
