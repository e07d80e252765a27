package com.solnotor.mywellness.meet.local

import io.realm.RealmObject

/** One heart-rate reading taken during a meeting session (externalId), stored until the upload. */
open class HeartRatePoint(
    var externalId: String = "",
    var rate: Int = 0,
    var timestamp: Long = 0
) : RealmObject()

/** A heart-rate reading as uploaded: beats per minute at an epoch-millisecond time. */
class HeartRateSample(val heartRate: Int, val timestamp: Long)
