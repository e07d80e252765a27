package com.solnotor.mywellness.v2.data.user.local.entity

/** A facility the user belongs to, as kept on the device. */
data class LocalFacility(var id: String = "", var name: String? = null, var chainId: String? = null, var facilityType: String? = null) {
    enum class ClubType { PrivateClub, Studio, Club }
}
