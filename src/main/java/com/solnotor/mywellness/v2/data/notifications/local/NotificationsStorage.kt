/*
 * Keeps notifications, a single notification counter and links between tasks and calendar entries
 * in a Realm of their own. Every method opens that Realm with the shared configuration. Write
 * methods wrap one transaction in `use`, so their instance is closed afterwards. The query getters
 * leave their instance open, which keeps the returned results live. Local edits set isSynced to
 * false. setNotificationsSync swaps the synced records for the server list, and
 * setNotificationsAsSyncedSync marks pending ids as done once they are sent.
 */
package com.solnotor.mywellness.v2.data.notifications.local

import com.solnotor.mywellness.data.repository.base.storage.Storage
import com.solnotor.mywellness.sdk.android.apis.model.notifications.Notification
import com.solnotor.mywellness.v2.data.notifications.local.model.NotificationCalendar
import com.solnotor.mywellness.v2.data.notifications.local.model.NotificationCounter
import com.solnotor.mywellness.v2.data.notifications.local.model.NotificationModulesRealm
import com.solnotor.mywellness.v2.data.notifications.local.model.NotificationRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults
import io.realm.Sort

@Suppress("SpellCheckingInspection")
class NotificationsStorage : Storage {

    /**
     * If the schema changes, the stored file is wiped instead of migrated. Only the classes in
     * NotificationModulesRealm belong to this Realm.
     */
    private val realmConfig = RealmConfiguration
        .Builder()
        .deleteRealmIfMigrationNeeded()
        .name("notifications_realm")
        .modules(NotificationModulesRealm())
        .build()

    /**
     * The instance is not closed here, so the results stay live. Soft-deleted rows are left out,
     * and the newest come first.
     */
    fun getNotifications(): RealmResults<NotificationRealm> {
        return Realm
            .getInstance(realmConfig)
            .where(NotificationRealm::class.java)
            .equalTo("deleted", false)
            .sort("date", Sort.DESCENDING)
            .findAll()
    }

    fun copyFromRealm(realmObjs: RealmResults<NotificationRealm>): List<NotificationRealm> {
        // This returns unmanaged copies, which remain readable after the instance opened here is
        // closed.
        return Realm.getInstance(realmConfig).use { it.copyFromRealm(realmObjs) }
    }

    /**
     * This is a hard delete. Ids with no matching row are skipped.
     */
    fun deleteNotificationSync(ids: List<String>) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                realm.where(NotificationRealm::class.java)
                        .`in`("id", ids.toTypedArray())
                        .findAll()
                        .deleteAllFromRealm()
            }
        }
    }

    fun getNotificationCalendar(taskId: String, calendarId: Int): NotificationCalendar? {
        // Both taskId and calendarId must match. The result is null when nothing matches, and the
        // instance stays open.
        return Realm.getInstance(realmConfig).where(NotificationCalendar::class.java).equalTo("mwId", taskId).equalTo("calendarId", calendarId).findFirst()
    }

    /**
     * This opens no transaction, so the caller must already be in one. Both
     * deleteAllSyncedNotificationsSync and setNotificationsSync call it that way.
     */
    internal fun deleteAllSyncedNotificationsOp(realm: Realm) {
        realm.where(NotificationRealm::class.java).equalTo("synced", true).findAll().deleteAllFromRealm()
    }

    fun deleteAllNotificationsSync() {
        // This deletes every notification, whether synced or not. The counter and calendar entries
        // are kept.
        Realm.getInstance(realmConfig).use { it.executeTransaction { it.where(NotificationRealm::class.java).findAll().deleteAllFromRealm() } }
    }

    fun deleteAllSyncedNotificationsSync() {
        Realm.getInstance(realmConfig).use { realm -> realm.executeTransaction { deleteAllSyncedNotificationsOp(realm) } }
    }

    /**
     * These rows hold local read or delete changes that still need to be sent. The results stay
     * live because the instance is not closed.
     */
    fun getUnsyncedNotificationsSync(): RealmResults<NotificationRealm> {
        return Realm
            .getInstance(realmConfig)
            .where(NotificationRealm::class.java)
            .equalTo("synced", false)
            .sort("date", Sort.DESCENDING)
            .findAll()
    }

    /**
     * This runs as one transaction: first the synced rows are cleared, then the server list is
     * stored as synced. Unsynced local rows survive, unless the incoming list has the same id, in
     * which case copyToRealmOrUpdate replaces them. A null list only clears the synced rows.
     */
    fun setNotificationsSync(notifications: List<Notification>?) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                deleteAllSyncedNotificationsOp(realm)
                if (notifications == null) return@executeTransaction
                for (notification in notifications) {
                    realm.copyToRealmOrUpdate(NotificationRealm.fromNotification(notification, true))
                }
            }
        }
    }

    fun setNotificationCountSync(count: Int) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                // Only the row keyed "default_counter" is looked up. When it is missing, a fresh
                // NotificationCounter is stored with the new count. Otherwise the count is written
                // only when it differs.
                val notificationCounter = realm.where(NotificationCounter::class.java).equalTo("id", "default_counter").findFirst()
                if (notificationCounter == null) {
                    val newNotificationCounter = NotificationCounter()
                    newNotificationCounter.count = count
                    realm.copyToRealmOrUpdate(newNotificationCounter)
                } else {
                    if (count != notificationCounter.count) {
                        notificationCounter.count = count
                    }
                }
            }
        }
    }

    fun setNotificationAsReadSync(id: String) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                val notification = realm.where(NotificationRealm::class.java).equalTo("id", id).findFirst()
                if (notification != null) {
                    // Only the first change from unread to read creates a pending change. Marking
                    // a row read again, or passing an unknown id, does nothing.
                    if (!notification.isRead) {
                        notification.isRead = true
                        notification.isSynced = false
                    }
                }
            }
        }
    }

    fun setNotificationAsDeleted(id: String, isDeleted: Boolean) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                val notification = realm.where(NotificationRealm::class.java).equalTo("id", id).findFirst()
                if (notification != null) {
                    // Deleting marks the row as pending upload. Undeleting sets isSynced to true.
                    // So delete followed by undelete before a sync leaves isDeleted false and
                    // isSynced true.
                    if (isDeleted) {
                        if (!notification.isDeleted) {
                            notification.isSynced = false
                            notification.isDeleted = true
                        }
                    } else {
                        if (notification.isDeleted) {
                            notification.isSynced = true
                            notification.isDeleted = false
                        }
                    }
                }
            }
        }
    }

    fun setNotificationsAsSyncedSync(ids: List<String>) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                val notifications = realm.where(NotificationRealm::class.java).`in`("id", ids.toTypedArray()).findAll()
                // These rows are managed, so the flag changes are saved when the transaction
                // commits.
                for (notification in notifications) {
                    notification.isSynced = true
                }
                realm.insertOrUpdate(notifications)
            }
        }
    }

    /**
     * Stores the calendar entry of a task.
     *
     * @param taskId the task id
     * @param timestamp the calendar event id, 0 when missing
     * @param calendarId the calendar id
     */
    fun setNotificationCalendar(taskId: String, timestamp: Long?, calendarId: Int) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                val notificationCalendar = NotificationCalendar()
                notificationCalendar.mwId = taskId
                notificationCalendar.calendarId = calendarId
                // A null timestamp is stored as 0. An entry with the same primary key is replaced
                // rather than duplicated.
                notificationCalendar.eventId = timestamp ?: 0
                it.copyToRealmOrUpdate(notificationCalendar)
            }
        }
    }

    /**
     * Deletes the calendar entry of a task; the entry must exist.
     *
     * @param taskId the task id
     * @param timestamp the calendar event id
     */
    fun deleteNotificationCalendar(taskId: String, timestamp: Long?) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                // If nothing matches, `!!` throws. The transaction is then cancelled and the
                // exception reaches the caller.
                it.where(NotificationCalendar::class.java).equalTo("mwId", taskId).equalTo("eventId", timestamp).findFirst()!!.deleteFromRealm()
            }
        }
    }

    override fun clear() {
        // This removes every object in this Realm: notifications, the counter and the calendar
        // entries.
        Realm.getInstance(realmConfig).use { it.executeTransaction { realm -> realm.deleteAll() } }
    }
}
