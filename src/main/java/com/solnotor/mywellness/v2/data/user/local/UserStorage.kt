/*
 * Keeps the user's data in a process-wide in-memory map, keyed by a prefix plus ids. Every
 * UserStorage instance sees the same values, and all of them vanish when the process ends; only
 * the two health-sync dates go to a preferences file. Access to the map is serialized by locking
 * on it. Setters replace whatever their key held, and list setters grouped by an id write one key
 * per group.
 */
package com.solnotor.mywellness.v2.data.user.local

import android.content.Context
import com.solnotor.mywellness.data.repository.base.storage.Storage
import com.solnotor.mywellness.v2.data.user.local.entity.ActionPlan
import com.solnotor.mywellness.v2.data.user.local.entity.BiometricMeasure
import com.solnotor.mywellness.v2.data.user.local.entity.FacilityTile
import com.solnotor.mywellness.v2.data.user.local.entity.LanguageEntity
import com.solnotor.mywellness.v2.data.user.local.entity.LeaderboardEntity
import com.solnotor.mywellness.v2.data.user.local.entity.TimeZoneEntity
import com.solnotor.mywellness.v2.data.user.local.entity.UserCounter
import com.solnotor.mywellness.v2.data.user.local.entity.UserProfile
import com.solnotor.mywellness.v2.data.user.local.entity.activity.ActivityItem
import com.solnotor.mywellness.v2.data.user.local.entity.activity.GpsPoint
import com.solnotor.mywellness.v2.data.user.local.entity.activity.HrPoint
import com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
import com.solnotor.mywellness.v2.data.user.local.entity.activity.OutdoorActivity
import com.solnotor.mywellness.v2.data.user.local.entity.activity.TrackedActivity
import java.util.Date

/**
 * The user's data kept on the device for the process's life: profile, counters, tiles, outdoor
 * activities with their points and zones, activities, action plans, and other values by key.
 * The health-sync dates are kept in preferences.
 */
class UserStorage(context: Context) : Storage {
    private val preferences = context.applicationContext.getSharedPreferences("UserStorage", Context.MODE_PRIVATE)

    /**
     * 0 stands for never; any stored value not above 0 reads as null.
     */
    val lastSHealthSync: Date?
        get() = preferences.getLong("lastSHealthSync", 0L).takeIf { it > 0 }?.let(::Date)

    /**
     * apply writes to disk in the background, but a read right after it already sees the new
     * value.
     */
    fun setLastSHealthSync(date: Date) = preferences.edit().putLong("lastSHealthSync", date.time).apply()

    fun getLastGoogleFitSync(): Date? = preferences.getLong("lastGoogleFitSync", 0L).takeIf { it > 0 }?.let(::Date)

    fun setLastGoogleFitSync(date: Date) = preferences.edit().putLong("lastGoogleFitSync", date.time).apply()

    fun getUserProfile(): UserProfile? = get("profile")

    fun getUserProfileSync(): UserProfile? = getUserProfile()

    fun saveUserProfile(profile: UserProfile) = put("profile", profile)

    fun getUserCounter(): UserCounter? = get("counter")

    fun updateUserCounter(counter: UserCounter) = put("counter", counter)

    fun getLanguages(): List<LanguageEntity>? = get("languages")

    fun setLanguages(languages: List<LanguageEntity>) = put("languages", languages)

    fun getTimeZones(): List<TimeZoneEntity>? = get("timeZones")

    fun setTimeZones(timeZones: List<TimeZoneEntity>) = put("timeZones", timeZones)

    fun getFacilityTiles(facilityId: String): List<FacilityTile>? = get("tiles_$facilityId")

    /** Replaces the stored tiles of each facility that the list names. */
    fun setFacilityTiles(tiles: List<FacilityTile>) = tiles.groupBy { it.facilityId }.forEach { (id, list) -> put("tiles_$id", list) }

    fun getOutdoorActivity(id: String): OutdoorActivity? = get("outdoor_$id")

    fun addOrUpdateOutdoorActivity(activity: OutdoorActivity) = put("outdoor_${activity.id}", activity)

    fun getOutdoorGpsPoints(id: String): List<GpsPoint>? = get("gps_$id")

    /**
     * Each activity's points replace the list stored for that activity; activities not named in
     * the list keep theirs.
     */
    fun addOutdoorGpsPoints(points: List<GpsPoint>) = points.groupBy { it.activityId }.forEach { (id, list) -> put("gps_$id", list) }

    fun getOutdoorHrPoints(id: String): List<HrPoint>? = get("hr_$id")

    /**
     * The points are stored sorted by index, so readers get them in order.
     */
    fun addOutdoorHrPoints(points: List<HrPoint>) = points.groupBy { it.activityId }.forEach { (id, list) -> put("hr_$id", list.sortedBy { it.index }) }

    fun getHrZones(id: String): List<HrZone>? = get("zones_$id")

    fun addHrZones(zones: List<HrZone>) = zones.groupBy { it.activityId }.forEach { (id, list) -> put("zones_$id", list) }

    /**
     * Found only when the stored date falls on the same local calendar day as date: stored at
     * 23:30 and asked at 00:10 the next day gives null. A missing stored date also gives null.
     */
    fun getTrackingActivity(calendarEventId: String, date: Date): TrackedActivity? =
        get<TrackedActivity>("tracked_$calendarEventId")?.takeIf { it.date != null && dayOf(it.date) == dayOf(date) }

    fun addTrackingActivity(activity: TrackedActivity) = put("tracked_${activity.calendarEventId}", activity)

    /**
     * Looks the id up only within that category's stored list.
     */
    fun getActivity(id: String, categoryId: Int): ActivityItem? = get<List<ActivityItem>>("activities_$categoryId")?.firstOrNull { it.id == id }

    fun updateActivities(activities: List<ActivityItem>, categoryId: Int) = put("activities_$categoryId", activities)

    /** The user's activities performed from [start] to [end], the latest first. */
    fun getActivitiesBetween(start: Date, end: Date): List<ActivityItem>? =
        get<List<ActivityItem>>("activities")?.filter { !it.date.before(start) && !it.date.after(end) }?.sortedByDescending { it.date }

    fun setActivities(activities: List<ActivityItem>) = put("activities", activities)

    /**
     * The list is kept sorted by date, so lastOrNull gives the latest measure whose type equals
     * type.toString(); measures without a date sort first.
     */
    fun getLastBiometricsMeasurement(type: Any): BiometricMeasure? = get<List<BiometricMeasure>>("biometrics")?.lastOrNull { it.type == type.toString() }

    /**
     * Replaces the whole stored list rather than merging into it.
     */
    fun addOrUpdateBiometricsMeasurement(measures: List<BiometricMeasure>) = put("biometrics", measures.sortedBy { it.date })

    fun getLeaderboard(facilityId: String): LeaderboardEntity? = get("leaderboard_$facilityId")

    fun setLeaderboard(facilityId: String, leaderboard: LeaderboardEntity) = put("leaderboard_$facilityId", leaderboard)

    /** A facility's stored leaderboard is refreshed after an hour. */
    fun mustUpdateLeaderboard(facilityId: String): Boolean = getLeaderboard(facilityId)?.let { Date().time - it.updatedAt.time > 3_600_000L } ?: true

    fun addOrUpdateUserActionPlan(plan: ActionPlan) = put("plan_${plan.localId}", plan)

    fun getActionPlanByLocalId(localId: String): ActionPlan? = get("plan_$localId")

    fun getActionPlans(date: Date): List<ActionPlan>? = get("plans_${dayOf(date)}")

    /**
     * Each plan is stored under its own key first, so getActionPlanByLocalId can find it; then the
     * list is stored under the date's day key.
     */
    fun setActionPlans(date: Date, plans: List<ActionPlan>) {
        plans.forEach(::addOrUpdateUserActionPlan)
        put("plans_${dayOf(date)}", plans)
    }

    /**
     * The cast is unchecked: a value of another type fails with ClassCastException only where the
     * caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = synchronized(values) { values[key] as T? }

    /**
     * Storing null makes the key read as null, the same as a key never set.
     */
    fun put(key: String, value: Any?) {
        synchronized(values) { values[key] = value }
    }

    /**
     * Clears the map shared by every instance; the sync dates in preferences stay.
     */
    override fun clear() = synchronized(values) { values.clear() }

    /**
     * Formats a date as four-digit year, month and day in the default time zone, so any two
     * moments of one local day give the same key.
     */
    private fun dayOf(date: Date) = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(date)

    companion object {
        // There is one map per process, shared by all instances; the lock in get, put and clear
        // guards it.
        private val values = HashMap<String, Any?>()
    }
}
