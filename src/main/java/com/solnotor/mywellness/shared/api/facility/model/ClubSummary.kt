package com.solnotor.mywellness.shared.api.facility.model

import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility

/**
 * A facility as the lookups list it (nearby search, chain clubs): the finder's rows and map
 * markers. distanceInKm comes as text.
 */
class ClubSummary {
    var id: String? = null
    var chainId: String? = null
    var facilityName: String? = null
    var facilityType: LocalFacility.ClubType? = null
    var facilityTypeLabel: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var iso2CountryName: String? = null
    var address: String? = null
    var city: String? = null
    var zipCode: String? = null
    var stateProvince: String? = null
    var website: String? = null
    var websiteUrl: String? = null
    var email: String? = null
    var distanceInKm: String = ""
    var logo: String? = null
    var isDemo: Boolean = false
    var isDisabled: Boolean = false
}
