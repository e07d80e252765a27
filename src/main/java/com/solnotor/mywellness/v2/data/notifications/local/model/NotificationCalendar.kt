package com.solnotor.mywellness.v2.data.notifications.local.model

import io.realm.RealmObject

open class NotificationCalendar: RealmObject() {

    /** The task this calendar entry belongs to, the device calendar and the entry's event id. */
    var mwId = ""
    var calendarId = 0
    var eventId: Long = 0

    private var text = ""
    /**
     * Timestamp and status hold -1 and text is empty until a setter assigns them.
     */
    private var timestamp: Long = -1
    private var status = -1

    fun getTimestamp(): Long {
        return timestamp
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun setText(text: String) {
        this.text = text
    }
}
