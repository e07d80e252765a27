package com.solnotor.mywellness.v2.data.user.local.entity

/** A facility the user belongs to, as kept on the device. */
data class LocalFacility(
    var id: String = "",
    var name: String? = null,
    var chainId: String? = null,
    var facilityType: String? = null,
    var address: String = "",
    var city: String = "",
    var subtitle: String = "",
    var imageUrl: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var isDoNotJoinUsers: Boolean = false
) {
    val facilityId: String get() = id

    /** The kinds of facility; the finder shows one tab per kind. */
    enum class ClubType { PrivateClub, Studio, Club, Hotel }
}
