/*
 * Stores heart-rate points in a Realm file named MeetStorage, and each call opens and closes its
 * own Realm instance. Points are written inside a transaction with insertOrUpdate and read back
 * per session id as detached copies sorted by timestamp. clear removes everything in that file.
 */
package com.solnotor.mywellness.meet.local

import com.solnotor.mywellness.data.repository.base.storage.Storage
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort

/** The heart rates recorded during meeting sessions, kept until the session is uploaded. */
class MeetStorage : Storage {
    /**
     * When the schema changes, stored points are deleted instead of migrated.
     */
    private val realmConfig = RealmConfiguration.Builder()
        .deleteRealmIfMigrationNeeded()
        .name("MeetStorage")
        .build()

    fun addHRValue(value: HeartRatePoint) {
        // The transaction commits before use closes the Realm.
        Realm.getInstance(realmConfig).use { realm -> realm.executeTransaction { it.insertOrUpdate(value) } }
    }

    /** The session's heart rates, oldest first. */
    fun getHeartRatePoints(sessionId: String): List<HeartRatePoint> = Realm.getInstance(realmConfig).use { realm ->
        realm.copyFromRealm(
            realm.where(HeartRatePoint::class.java)
                .equalTo(HeartRatePoint::externalId.name, sessionId)
                .sort(HeartRatePoint::timestamp.name, Sort.ASCENDING)
                .findAll()
        )
    }

    /**
     * deleteAll empties every class in this Realm file, not only HeartRatePoint, and leaves other
     * Realm files alone.
     */
    override fun clear() {
        Realm.getInstance(realmConfig).use { realm -> realm.executeTransaction { it.deleteAll() } }
    }
}
