package com.solnotor.mywellness.sdk.android.training.model

import com.solnotor.mywellness.legacy.network.service.base.legacyDateFormat
import com.squareup.moshi.Json
import java.util.Date

/** The counts the user's training summary holds. */
class TrainingPlans(val workouts: Int = 0, val results: Int = 0, val bookings: Int = 0, val outdoorActivities: Int = 0)

/** An action plan of a day, as a legacy event. */
class ActionPlanDto(val id: String? = null, val name: String? = null, val done: Boolean = false, val weekId: Int = 0)

/** An activity (exercise) of a category. */
class ActivityDto(val id: String? = null, val name: String? = null, val categoryId: Int = 0, val date: String? = null, val type: String? = null, val pictureUrl: String? = null, val moves: Int? = null, val calories: Int? = null, val duration: Int? = null)

class PerformedMetricDto(val name: String? = null, val value: Double? = null, val unit: String? = null)

class PerformedDetailsDto(val metrics: List<PerformedMetricDto>? = null)

/** A GPS sample: time in seconds from the start, lat/lon, altitude and distance (sent as "a" and "d"). */
class GpsPointDto(val time: Double = 0.0, val lat: Double = 0.0, val lon: Double = 0.0, @Json(name = "a") val altitude: Double = 0.0, @Json(name = "d") val distance: Double = 0.0)

class HeartRatesDto(val values: List<Int>? = null)

class HrZoneDto(val zone: Int = 0, val min: Int = 0, val max: Int = 0, val duration: Int = 0)

/** A performed activity with its details, GPS track, heart rates and zones. */
class PerformedActivityDto(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    @Json(name = "performedDate") val performedDateText: String? = null,
    val details: PerformedDetailsDto? = null,
    val gpsPoints: List<GpsPointDto>? = null,
    val heartRates: HeartRatesDto? = null,
    val hrZones: List<HrZoneDto>? = null,
    val pictureUrl: String? = null,
    val extraData: Map<String, String>? = null
) {
    /** The date the activity was performed, the epoch when the server sends none. */
    val performedDate: Date get() = performedDateText?.let { runCatching { legacyDateFormat.parse(it) }.getOrNull() } ?: Date(0)
}
