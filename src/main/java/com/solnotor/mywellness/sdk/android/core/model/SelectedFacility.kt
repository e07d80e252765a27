package com.solnotor.mywellness.sdk.android.core.model

import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility

/** A facility picked from a lookup: the one the user selects or joins. */
data class SelectedFacility(
    var facilityId: String = "",
    var name: String = "",
    var chainId: String = "",
    var facilityType: LocalFacility.ClubType? = null,
    var isDisabled: Boolean = false,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var city: String = "",
    var logo: String? = null
) {
    val id: String get() = facilityId
}
