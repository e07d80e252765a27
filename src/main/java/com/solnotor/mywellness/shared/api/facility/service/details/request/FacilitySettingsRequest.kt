package com.solnotor.mywellness.shared.api.facility.service.details.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.core.model.FacilityPublicProfile

/** The public profile and settings of the facility that the client targets. */
class FacilitySettingsRequest : ServiceRequest<FacilityPublicProfile>("facilitySettings", FacilityPublicProfile::class.java) {
    fun setLoginDomain(loginDomain: String) = param("loginDomain", loginDomain)
    fun setIncludeAll(includeAll: Boolean) = param("includeAll", includeAll)
}
