/*
 * Asks the "facilityConfig" service for the user's data at one facility, parsed into
 * GetFacilityUserDataResult.
 */
package com.solnotor.mywellness.shared.api.facility.service.config.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.core.model.GetFacilityUserDataResult

/** The user's settings at a facility. */
class FacilityConfigRequest : ServiceRequest<GetFacilityUserDataResult>("facilityConfig", GetFacilityUserDataResult::class.java) {
    /**
     * Adds the id as the facilityId request param.
     */
    fun setFacilityId(facilityId: String) = param("facilityId", facilityId)
}
