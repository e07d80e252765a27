/*
 * Caches facility data in one private preferences file. Typed values become JSON through the
 * shared Moshi instance and are kept under keys built from a prefix and ids. Favorites are kept as
 * a string set, and free text sits under a "value_" prefix. read and write are the one JSON path
 * for every typed getter and setter. A key never written reads as null, or as an empty list for
 * visit logs and workouts of the day.
 */
package com.solnotor.mywellness.v2.data.facility.local

import android.content.Context
import com.solnotor.mywellness.data.repository.base.storage.Storage
import com.solnotor.mywellness.v.api.base.BaseApiClient
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityStaffInfo
import com.solnotor.mywellness.v2.data.facility.local.model.FeaturedClassInfo
import com.solnotor.mywellness.v2.data.facility.local.model.SelectedFacilityInfo
import com.solnotor.mywellness.v2.data.facility.local.model.VisitLog
import com.solnotor.mywellness.v2.data.facility.local.model.WodInfo
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * The facility cache: profiles, staff, featured classes and workouts of the day as JSON under
 * their keys, the selected facility, the favorite facility ids and plain values, in one
 * preferences file.
 */
class FacilityStorage(context: Context) : Storage {

    private val preferences = context.getSharedPreferences("FacilityStorage", Context.MODE_PRIVATE)

    /**
     * A missing key returns null before Moshi is used; otherwise the adapter for the given type
     * parses the stored JSON.
     */
    private fun <T> read(key: String, type: Type): T? =
        preferences.getString(key, null)?.let { BaseApiClient.moshi.adapter<T>(type).fromJson(it) }

    /**
     * The adapter is typed as Any so one function serves every model, while the passed Type picks
     * the real adapter; commit writes at once and returns whether it succeeded.
     */
    private fun write(key: String, value: Any, type: Type) =
        preferences.edit().putString(key, BaseApiClient.moshi.adapter<Any>(type).toJson(value)).commit()

    /**
     * Builds the List<type> type that Moshi needs for list adapters, for example List<WodInfo> for
     * the workouts.
     */
    private fun listOf(type: Type): Type = Types.newParameterizedType(List::class.java, type)

    fun getSelectedFacility(): SelectedFacilityInfo? = read("selected", SelectedFacilityInfo::class.java)

    fun setSelectedFacility(facility: SelectedFacilityInfo) = write("selected", facility, SelectedFacilityInfo::class.java)

    fun getFacilityPublicProfile(facilityId: String): FacilityInfo? = read("profile_$facilityId", FacilityInfo::class.java)

    fun setFacilityPublicProfile(facility: FacilityInfo) = write("profile_${facility.facilityId}", facility, FacilityInfo::class.java)

    /**
     * Null when there is no selected facility or no cached profile for its id.
     */
    fun getSelectedFacilityPublicProfile(): FacilityInfo? = getSelectedFacility()?.let { getFacilityPublicProfile(it.facilityId) }

    fun getAllVisitLog(): List<VisitLog> = read("visit_logs", listOf(VisitLog::class.java)) ?: emptyList()

    fun getFeaturedClasses(facilityId: String): List<FeaturedClassInfo>? = read("featured_$facilityId", listOf(FeaturedClassInfo::class.java))

    fun setFeaturedClasses(classes: List<FeaturedClassInfo>, facilityId: String) = write("featured_$facilityId", classes, listOf(FeaturedClassInfo::class.java))

    /**
     * There is one key per facility and day: facility "f1" and date 7 read "wod_f1_7".
     */
    fun getWod(facilityId: String, date: Int): List<WodInfo> = read("wod_${facilityId}_$date", listOf(WodInfo::class.java)) ?: emptyList()

    fun setWodForDate(wod: List<WodInfo>, facilityId: String, date: Int) = write("wod_${facilityId}_$date", wod, listOf(WodInfo::class.java))

    fun getFacilityStaff(staffId: String): FacilityStaffInfo? = read("staff_$staffId", FacilityStaffInfo::class.java)

    fun addOrUpdateServiceStaff(staff: FacilityStaffInfo) = write("staff_${staff.staffId}", staff, FacilityStaffInfo::class.java)

    fun getFavoriteFacilities(): Set<String> = preferences.getStringSet("favorites", null)?.toSet() ?: emptySet()

    /**
     * Reads the current set and writes it back with the id added; an id already present leaves the
     * set as it was. Returns the commit result.
     */
    fun addFavoriteFacility(facilityId: String): Boolean =
        preferences.edit().putStringSet("favorites", getFavoriteFacilities() + facilityId).commit()

    fun removeFavoriteFacility(facilityId: String): Boolean =
        preferences.edit().putStringSet("favorites", getFavoriteFacilities() - facilityId).commit()

    /**
     * Unlike add and remove, this replaces the whole set and writes with apply, in the background
     * and without a result.
     */
    fun setFavoriteFacilities(facilityIds: Set<String>) = preferences.edit().putStringSet("favorites", facilityIds).apply()

    fun getValueString(key: String): String? = preferences.getString("value_$key", null)

    fun setValue(key: String, value: String) = preferences.edit().putString("value_$key", value).commit()

    /**
     * Removes every key of the file, favorites and the selected facility included.
     */
    override fun clear() {
        preferences.edit().clear().commit()
    }
}
