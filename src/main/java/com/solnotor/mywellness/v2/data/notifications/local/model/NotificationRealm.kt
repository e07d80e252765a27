package com.solnotor.mywellness.v2.data.notifications.local.model

import com.solnotor.mywellness.sdk.android.apis.model.notifications.Notification
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * A notification as stored. synced is false while a local read or deletion waits to be sent;
 * deleted rows stay until then.
 */
open class NotificationRealm : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var title: String = ""
    var text: String = ""
    var date: Date = Date(0)
    private var read: Boolean = false
    private var synced: Boolean = false
    private var deleted: Boolean = false

    var isRead: Boolean
        get() = read
        set(value) { read = value }
    var isSynced: Boolean
        get() = synced
        set(value) { synced = value }
    var isDeleted: Boolean
        get() = deleted
        set(value) { deleted = value }

    companion object {
        fun fromNotification(notification: Notification, synced: Boolean) = NotificationRealm().apply {
            id = notification.id
            title = notification.title.orEmpty()
            text = notification.text.orEmpty()
            date = notification.date ?: Date(0)
            isRead = notification.isRead
            isSynced = synced
        }
    }
}

/** The one row ("default_counter") holding the count of unread notifications. */
open class NotificationCounter : RealmObject() {
    @PrimaryKey
    var id: String = "default_counter"
    var count: Int = 0
}

@io.realm.annotations.RealmModule(classes = [NotificationRealm::class, NotificationCounter::class, NotificationCalendar::class], library = true)
class NotificationModulesRealm
