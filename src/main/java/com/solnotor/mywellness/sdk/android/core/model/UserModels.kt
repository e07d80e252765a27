package com.solnotor.mywellness.sdk.android.core.model

/** The user's profile as the legacy API sends it. */
class UserProfileDto(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val nickName: String? = null,
    val gender: String? = null,
    val height: Double? = null,
    val weight: Double? = null,
    val birthDate: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val language: String? = null,
    val pictureUrl: String? = null
)

/** The user's extended profile: the app properties saved for the user. */
class UserExtendedProfile(val properties: Map<String, String>? = null)

class LanguageDto(val code: String? = null, val name: String? = null)

class TimeZoneDto(val id: String? = null, val name: String? = null)

class FacilityTileDto(
    val key: String? = null,
    val enabled: Boolean? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val icon: String? = null,
    val route: String? = null,
    val tag: String? = null,
    val link: String? = null,
    val description: String? = null
)

/** The tiles a facility shows in the app, in the server's order. */
class FacilityTilesResponse(val tiles: List<FacilityTileDto?>? = null, val promotionalPictures: List<String>? = null)

class EventRating(val scores: List<Int>? = null)

class CalendarEventResponse(val id: String? = null, val canRate: Boolean? = null, val rating: EventRating? = null)

/** The user's membership at one facility. */
class MembershipInfo(val facilityId: String? = null, val membershipCode: String? = null, val expirationDate: String? = null, val actions: List<String>? = null)

/** A user of the account that the app may act as. */
class UserCandidate(val id: String? = null, val name: String? = null)

/** The sign-in state of the user and whether the facility may be used. */
class LoginStatus(val isLoggedIn: Boolean? = null, val facilityId: String? = null, val welcomeItems: List<com.solnotor.mywellness.common.core.model.entities.WelcomeData>? = null)
