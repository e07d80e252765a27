package com.solnotor.mywellness.facility

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.solnotor.mywellness.R

/**
 * The facility the user has selected, kept in preferences, and the facility rules of this build.
 * [init] runs once at the start of the app; [select] and [setUserFacilities] record the choices.
 */
object FacilityUtils {

    private const val PREFERENCES = "selected_facility"
    private const val KEY_ID = "id"
    private const val KEY_NAME = "name"
    private const val KEY_LAST_NAME = "last_name"
    private const val KEY_VALID = "valid"
    private const val KEY_COLOR = "custom_color"
    private const val KEY_USER_FACILITIES = "user_facilities"

    private lateinit var context: Context
    private val preferences: SharedPreferences get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @JvmStatic fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Records [facilityId] as the selected facility; the name it replaces becomes [lastFacilityName]. */
    @JvmStatic fun select(facilityId: String, facilityName: String, valid: Boolean = true, @ColorInt customColor: Int? = null) {
        preferences.edit()
            .putString(KEY_LAST_NAME, preferences.getString(KEY_NAME, null))
            .putString(KEY_ID, facilityId)
            .putString(KEY_NAME, facilityName)
            .putBoolean(KEY_VALID, valid)
            .apply { if (customColor == null) remove(KEY_COLOR) else putInt(KEY_COLOR, customColor) }
            .apply()
    }

    /** Forgets the selected facility and the user's facilities, as at logout. */
    @JvmStatic fun clear() = preferences.edit().clear().apply()

    /** The facilities the user is a member of. */
    @JvmStatic fun setUserFacilities(facilityIds: Set<String>) {
        preferences.edit().putStringSet(KEY_USER_FACILITIES, facilityIds).apply()
    }

    val userFacilities: Set<String> get() = preferences.getStringSet(KEY_USER_FACILITIES, emptySet())!!

    val SELECTED_FACILITY_ID: String get() = preferences.getString(KEY_ID, null) ?: ""
    val SELECTED_FACILITY_NAME: String get() = preferences.getString(KEY_NAME, null) ?: ""
    val lastFacilityName: String? get() = preferences.getString(KEY_LAST_NAME, null)
    val isFacilitySelected: Boolean get() = SELECTED_FACILITY_ID.isNotEmpty()

    /** A selected facility that the user may still use. */
    @JvmStatic fun isFacilityValid(): Boolean = isFacilitySelected && preferences.getBoolean(KEY_VALID, false)

    val hasCustomColor: Boolean get() = preferences.contains(KEY_COLOR)
    val customColor: Int get() = preferences.getInt(KEY_COLOR, ContextCompat.getColor(context, R.color.color_facility_primary))
    val FACILITY_TEXT_COLOR: Int get() = customColor
    val PIN_TINT: Int get() = customColor

    /** A build made for one facility or chain. */
    val isCustomBuild: Boolean get() = context.resources.getBoolean(R.bool.is_custom_app)

    @JvmStatic fun isUserFacility(facilityId: String?): Boolean = facilityId in userFacilities
    @JvmStatic fun hasMultipleFacilities(): Boolean = userFacilities.size > 1
    @JvmStatic fun isFacilityLinked(): Boolean = isUserFacility(SELECTED_FACILITY_ID)
    @JvmStatic fun canSwitchFacility(): Boolean = !isCustomBuild || hasMultipleFacilities()

    /** Without a selected facility the home screen offers to find one. */
    @JvmStatic fun isFindClubModeEnabled(): Boolean = !isFacilitySelected

    @JvmStatic fun isDefaultFacility(facilityId: String?): Boolean = facilityId == context.getString(R.string.default_facility_id)
    @JvmStatic fun isLocationHidden(facilityId: String?): Boolean =
        context.resources.getStringArray(R.array.hidden_location_facilities).contains(facilityId)
    @JvmStatic fun isPrivacyEnabled(): Boolean = context.resources.getBoolean(R.bool.facility_privacy_enabled)
}
