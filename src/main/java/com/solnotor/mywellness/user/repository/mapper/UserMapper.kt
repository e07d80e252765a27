/*
 * Converts the server's user, training, biometric and lookup transfer objects into the locally
 * stored entities and list items. Every function is a plain mapping except toHrZones, which reads
 * colours through a Context. Missing ids and names become empty strings. Text dates go through the
 * shared legacy date parser. Unknown enum names fall back to a default or to null.
 */
package com.solnotor.mywellness.user.repository.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import com.solnotor.mywellness.R
import com.solnotor.mywellness.api.service.common.types.HeartRateType
import com.solnotor.mywellness.core.common.activity.model.ActivityType
import com.solnotor.mywellness.legacy.network.service.base.legacyDateFormat
import com.solnotor.mywellness.sdk.android.biometrics.model.BiometricMeasurementDto
import com.solnotor.mywellness.sdk.android.core.model.LanguageDto
import com.solnotor.mywellness.sdk.android.core.model.TimeZoneDto
import com.solnotor.mywellness.sdk.android.core.model.UserExtendedProfile
import com.solnotor.mywellness.sdk.android.core.model.UserProfileDto
import com.solnotor.mywellness.sdk.android.training.model.ActionPlanDto
import com.solnotor.mywellness.sdk.android.training.model.ActivityDto
import com.solnotor.mywellness.sdk.android.training.model.HrZoneDto
import com.solnotor.mywellness.sdk.android.training.model.PerformedActivityDto
import com.solnotor.mywellness.sdk.android.training.model.PerformedMetricDto
import com.solnotor.mywellness.sdk.android.training.model.TrainingPlans
import com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
import com.solnotor.mywellness.v2.data.user.local.entity.ActionPlan
import com.solnotor.mywellness.v2.data.user.local.entity.BiometricMeasure
import com.solnotor.mywellness.v2.data.user.local.entity.LanguageEntity
import com.solnotor.mywellness.v2.data.user.local.entity.PrivacyVisibility
import com.solnotor.mywellness.v2.data.user.local.entity.TimeZoneEntity
import com.solnotor.mywellness.v2.data.user.local.entity.UserCounter
import com.solnotor.mywellness.v2.data.user.local.entity.UserProfile
import com.solnotor.mywellness.v2.data.user.local.model.activity.ActivityItem
import com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
import com.solnotor.mywellness.v2.data.user.local.entity.activity.TrackedActivity
import com.solnotor.mywellness.v2.data.user.local.entity.metric.ActivityMetric
import java.util.Date

/** Turns the server's user data into the entities that the app keeps. */
object UserMapper {
    /**
     * One colour per zone rank. toHrZones gives the sixth and later zones the last colour rather
     * than indexing past the end.
     */
    private val zoneColors = intArrayOf(R.color.user_hr_zone_1, R.color.user_hr_zone_2, R.color.user_hr_zone_3, R.color.user_hr_zone_4, R.color.user_hr_zone_5)

    /**
     * Gives null for null text and also for text the legacy format cannot parse, since runCatching
     * swallows the parse exception.
     */
    private fun date(text: String?): Date? = text?.let { runCatching { legacyDateFormat.parse(it) }.getOrNull() }

    /**
     * Arguments are passed by position, so their order must match UserCounter's constructor.
     */
    fun toUserCounter(plans: TrainingPlans) = UserCounter(plans.workouts, plans.results, plans.bookings, plans.outdoorActivities)

    /** The profile with the app properties that saveUserProperties writes. */
    fun toUserProfile(dto: UserProfileDto, extended: UserExtendedProfile?): UserProfile {
        // Without an extended profile every property lookup below misses, giving false flags,
        // empty strings, null for zwf_connected and the Public and Metric defaults.
        val p = extended?.properties.orEmpty()
        // Most flags are true only for the exact text "true", so "TRUE" gives false. zwf_connected
        // uses toBoolean instead, which ignores case and stays null when the key is absent.
        return UserProfile(
            dto.id ?: "", dto.firstName, dto.lastName, dto.nickName, dto.gender, dto.height, dto.weight, date(dto.birthDate),
            dto.email, dto.phoneNumber, dto.language, dto.pictureUrl,
            p["mwc_marketing_activities"] == "true", p["mwc_shealth"] == "true", p["mwc_googlefit"] == "true",
            p["mwc_user_color"] ?: "", p["mwc_bthrband"] ?: "", p["mwc_bthrband_name"] ?: "",
            p["mwc_headphones"] ?: "", p["mwc_headphones_name"] ?: "", p["mwc_pushnotification_coaches"] == "true",
            p["zwf_connected"]?.toBoolean(),
            PrivacyVisibility.values().firstOrNull { it.value == p["mwc_privacy_visibility"] } ?: PrivacyVisibility.Public,
            MeasurementSystemType.values().firstOrNull { it.name == p["mwc_measurement_system"] } ?: MeasurementSystemType.Metric
        )
    }

    fun toLanguageEntity(dto: LanguageDto) = LanguageEntity(dto.code ?: "", dto.name ?: "")

    fun toTimeZoneEntity(dto: TimeZoneDto) = TimeZoneEntity(dto.id ?: "", dto.name ?: "")

    /**
     * A metric whose name matches no HeartRateType keeps its value and unit with a null type.
     */
    fun toActivityMetric(dto: PerformedMetricDto) =
        ActivityMetric(HeartRateType.values().firstOrNull { it.name == dto.name }, dto.value, dto.unit)

    /** Zones from the lowest up, named Z1..Z5 and coloured from the zone palette. */
    fun toHrZones(zones: List<HrZoneDto>, activityId: String?, context: Context): List<HrZone>? =
        zones.sortedBy { it.min }.mapIndexed { i, zone ->
            val color = ContextCompat.getColor(context, zoneColors[i.coerceAtMost(zoneColors.size - 1)])
            // The mask drops the alpha byte so the hex has six digits: colour 0xFF3366CC becomes
            // "#3366CC". The label uses the server's zone number, not the sorted position.
            HrZone(activityId, "Z${zone.zone}", String.format("#%06X", 0xFFFFFF and color), zone.min, zone.max, zone.duration)
        }

    /** Class activities (type ...Class) are class results; the others exercises. */
    fun toTrackedActivity(dto: PerformedActivityDto, calendarEventId: String) = TrackedActivity(
        calendarEventId, dto.id, dto.name, dto.performedDate, dto.details?.metrics.orEmpty().map(::toActivityMetric),
        if (dto.type.orEmpty().endsWith("Class")) ActivityType.Class else ActivityType.Exercise, dto.pictureUrl, dto.extraData.orEmpty()
    )

    /**
     * Each item's metrics hold only the values the server sent, in the order Move, Calories,
     * Duration. With moves null, calories 320 and duration 1800, the list is Calories 320.0 kcal
     * then Duration 1800.0 s.
     */
    fun toActivityItems(list: List<ActivityDto>) = list.map {
        // An unknown type becomes Type.Unknown and a missing or unparsable date becomes Date(0),
        // the epoch, so every input item yields an item.
        ActivityItem(
            it.id ?: "", it.name ?: "", ActivityItem.Type.values().firstOrNull { t -> t.name == it.type } ?: ActivityItem.Type.Unknown,
            date(it.date) ?: Date(0), it.categoryId, it.pictureUrl ?: "", it.pictureUrl ?: "",
            listOfNotNull(
                it.moves?.let { v -> ActivityMetric(HeartRateType.Move, v.toDouble(), null) },
                it.calories?.let { v -> ActivityMetric(HeartRateType.Calories, v.toDouble(), "kcal") },
                it.duration?.let { v -> ActivityMetric(HeartRateType.Duration, v.toDouble(), "s") }
            )
        )
    }

    /**
     * A missing type is stored as an empty type name, and the date may be null.
     */
    fun toBiometric(dto: BiometricMeasurementDto) = BiometricMeasure(dto.type?.name ?: "", dto.value, date(dto.date))

    /**
     * The plan's date comes from the caller, not from the transfer object.
     */
    fun toActionPlan(dto: ActionPlanDto, date: Date) = ActionPlan(dto.id ?: "", dto.name, dto.done, dto.weekId, date)
}
