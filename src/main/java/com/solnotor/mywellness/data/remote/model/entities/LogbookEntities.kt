package com.solnotor.mywellness.data.remote.model.entities

import com.solnotor.mywellness.data.remote.shared.model.HeartRateType
import java.io.Serializable

/** A heart-rate sample of a logged physical activity, at [elapsedSeconds] from its start. */
class HrPoint : Serializable {
    var heartRate: Int = 0
    var elapsedSeconds: Int = 0

    fun heartRate(value: Int) = apply { heartRate = value }

    fun elapsedSeconds(value: Int) = apply { elapsedSeconds = value }
}

/** The heart-rate analysis of a logged activity: its samples and the time in each zone. */
class Analytics(val points: MutableList<HrPoint> = ArrayList(), val zones: List<HrZone> = emptyList()) : Serializable

/** A physical activity of the logbook, with its heart-rate analysis. */
class PhysicalActivity(val analitics: Analytics = Analytics()) : Serializable

/** A summary value of a logged activity (average or max heart rate...). */
class SummaryItem(val type: HeartRateType, val value: Double) : Serializable

/** The summary values of a logged activity. */
class Summary(val items: List<SummaryItem> = emptyList()) : Serializable
