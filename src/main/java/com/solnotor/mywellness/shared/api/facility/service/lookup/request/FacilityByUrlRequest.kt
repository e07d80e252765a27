/*
 * Looks up one facility through the "facilityByUrl" service. The url and loginDomain setters each
 * add one request param, and the answer is parsed into FacilityPublicProfile.
 */
package com.solnotor.mywellness.shared.api.facility.service.lookup.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.core.model.FacilityPublicProfile

/** A facility by its URL or number. */
class FacilityByUrlRequest : ServiceRequest<FacilityPublicProfile>("facilityByUrl", FacilityPublicProfile::class.java) {
    fun setLoginDomain(loginDomain: String) = param("loginDomain", loginDomain)
    fun setUrl(url: String) = param("url", url)
}
