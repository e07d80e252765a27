/*
 * Searches facilities through the "nearbyFacilities" service, with the answer parsed into
 * NearbyFacilities. Each setter adds one named param, and latitude, longitude and radius together
 * describe the search area.
 */
package com.solnotor.mywellness.shared.api.facility.service.lookup.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.shared.api.facility.model.NearbyFacilities

/** The facilities within radius meters of a position. */
class NearbyFacilitiesRequest : ServiceRequest<NearbyFacilities>("nearbyFacilities", NearbyFacilities::class.java) {
    fun setLatitude(latitude: Double) = param("latitude", latitude)
    fun setLongitude(longitude: Double) = param("longitude", longitude)
    fun setRadius(radius: Int) = param("radius", radius)
    fun setLoginDomain(loginDomain: String) = param("loginDomain", loginDomain)
}
