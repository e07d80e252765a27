package com.solnotor.mywellness.meet.local

import io.realm.RealmObject

/** A heart rate recorded during the meeting session [externalId], at [timestamp] in milliseconds. */
open class HeartRatePoint(
    var externalId: String = "",
    var rate: Int = 0,
    var timestamp: Long = 0
) : RealmObject() {
    val heartRate: Int get() = rate
}
