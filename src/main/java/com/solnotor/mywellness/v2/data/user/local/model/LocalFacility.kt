package com.solnotor.mywellness.v2.data.user.local.model

/** A facility of the user, as the storage keeps it. */
data class LocalFacility(
    val facilityId: String = "",
    val name: String = "",
    val chainId: String = "",
    val facilityType: String? = null,
    val address: String = "",
    val city: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val isDoNotJoinUsers: Boolean = false
) {
    val id: String get() = facilityId

    /** The kinds of facility; the finder shows one tab per kind. */
    enum class ClubType { PrivateClub, Club, Studio, Hotel }
}
