package com.solnotor.mywellness.shared.api.facility.service.details.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy

/** The policies of the facility that the client targets. */
class FacilityDetailsRequest : ServiceRequest<FacilityPrivacyPolicy>("facilityDetails", FacilityPrivacyPolicy::class.java)
