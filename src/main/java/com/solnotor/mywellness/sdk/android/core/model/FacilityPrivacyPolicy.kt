package com.solnotor.mywellness.sdk.android.core.model

/** A facility's policy documents. */
class FacilityPrivacyPolicy(
    val facilityId: String? = null,
    val privacyPolicyUrl: String? = null,
    val salesConditionsUrl: String? = null,
    val cancellationPolicyUrl: String? = null
)
