package com.solnotor.mywellness.v2.data.user.local.entity.activity

import com.solnotor.mywellness.api.service.common.types.HeartRateType
import com.solnotor.mywellness.core.common.activity.model.ActivityType
import com.solnotor.mywellness.v2.data.user.local.entity.metric.ActivityMetric
import java.io.Serializable
import java.util.Date

/** An outdoor activity: its name, date, measured properties and whether it was a GPS ride. */
data class OutdoorActivity(val activityId: String?, val name: String, val date: Date, val properties: List<ActivityMetric>, val isGps: Boolean) {
    val id: String get() = activityId.orEmpty()
}

/** A GPS sample of an outdoor activity; [distance] is the distance covered up to it, in metres. */
data class GpsPoint(
    val activityId: String?,
    val time: Long,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val distance: Double
)

/** A heart-rate sample of an outdoor activity, in recording order. */
data class HrPoint(val activityId: String?, val value: Int, val index: Int)

/**
 * Time spent in one heart-rate zone; [color] is a #RRGGBB string. The logbook and workout screens
 * read the bounds and the time under their own names.
 */
data class HrZone(val activityId: String?, val name: String, val color: String, val minValue: Int, val maxValue: Int, val duration: Int) : Serializable {
    val from get() = minValue
    val to get() = maxValue
    val lowerBound get() = minValue
    val upperBound get() = maxValue
    val time get() = duration
}

/** A performed entry of the logbook (a class or exercise result), kept by calendar event and day. */
data class TrackedActivity(
    val calendarEventId: String,
    val serverId: String?,
    val title: String?,
    val date: Date?,
    val metrics: List<ActivityMetric>,
    val type: ActivityType,
    val imageUrl: String?,
    val extraData: Map<String, String>
) {
    val id: String get() = serverId ?: calendarEventId

    private fun metric(type: HeartRateType) = metrics.firstOrNull { it.type == type }?.value?.toInt()

    val duration: Int? get() = metric(HeartRateType.Duration)
    val calories: Int? get() = metric(HeartRateType.Calories)
    val steps: Int? get() = metric(HeartRateType.Move)
}

typealias ActivityItem = com.solnotor.mywellness.v2.data.user.local.model.activity.ActivityItem
