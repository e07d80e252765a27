package com.solnotor.mywellness.v2.data.user.local.entity

import com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
import java.util.Date

/** Who may see the user's results. */
enum class PrivacyVisibility(val value: String) { Public("public"), Friends("friends"), Private("private") }

class Measurements(val weight: Double?, val height: Double?)

/** The signed-in user's profile with the app properties kept for the user. */
data class UserProfile(
    val id: String = "",
    var firstName: String? = null,
    var lastName: String? = null,
    var nickName: String? = null,
    var gender: String? = null,
    var height: Double? = null,
    var weight: Double? = null,
    var birthDate: Date? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var language: String? = null,
    var pictureUrl: String? = null,
    var marketingActivities: Boolean = false,
    var sHealthEnabled: Boolean = false,
    var googleFitEnabled: Boolean = false,
    var userColor: String = "",
    var btHrBand: String = "",
    var btHrBandName: String = "",
    var headphones: String = "",
    var headphonesName: String = "",
    var pushNotificationCoaches: Boolean = false,
    var zwiftConnected: Boolean? = null,
    var privacyVisibility: PrivacyVisibility = PrivacyVisibility.Public,
    var measurementSystem: MeasurementSystemType = MeasurementSystemType.Metric,
    var isStale: Boolean = false
) {
    val measurements: Measurements get() = Measurements(weight, height)

    fun getWeightInfo() = measurements

    /** The heart-rate band last paired, blank when none. */
    val pairedDeviceId: String get() = btHrBand
}

/** Counts of the user's workouts, results, bookings and outdoor runs. */
data class UserCounter(val workouts: Int = 0, val results: Int = 0, val bookings: Int = 0, val runs: Int = 0)

data class LanguageEntity(val code: String, val name: String)

data class TimeZoneEntity(val id: String, val name: String)

/** A tile of a facility's area; [position] keeps the server's order, -1 when the app added it. */
data class FacilityTile(
    val key: String,
    val enabled: Boolean,
    val facilityId: String,
    val title: String = "",
    val imageUrl: String = "",
    val icon: String = "",
    val route: String = "",
    val tag: String = "",
    val link: String = "",
    val position: Int = -1,
    val isRemote: Boolean = false,
    val promotionalPictures: List<String> = ArrayList(),
    val description: String = "",
    val isPinned: Boolean = false
) {
    /** Home reads the tile's key as its type and its tag as its mode (a barcode tile's "Automatic"). */
    val type: String get() = key
    val mode: String get() = tag
}

/** A member of a facility. */
data class FacilityUser(val id: String, val firstName: String?, val lastName: String?, val pictureUrl: String?)

/** What a feedback is about; [key] is what the server stores. */
enum class FeedbackTopic(val key: String) { Workout("Workout"), Results("Results"), ClassBooking("ClassBooking"), OutdoorTracking("OutdoorTracking"), Other("Other") }

data class LeaderboardEntry(val position: Int, val userId: String?, val name: String?, val value: Double?)

/** The user's place in the facility leaderboard with the entries around it. */
class LeaderboardEntity(var position: Int = -1, var entries: List<LeaderboardEntry> = emptyList(), val updatedAt: Date = Date())

/** An action plan of a day; [localId] is its id and day. */
data class ActionPlan(val id: String, val name: String?, val done: Boolean, val weekId: Int, val date: Date) {
    val localId: String get() = id + "_" + date.time / 86_400_000L
}

/** The last heart-rate measurement of a type; expired a day after it was stored. */
data class BiometricMeasure(val type: String, val value: Double, val date: Date?, val storedAt: Date = Date()) {
    val isExpired: Boolean get() = Date().time - storedAt.time > 86_400_000L
}
