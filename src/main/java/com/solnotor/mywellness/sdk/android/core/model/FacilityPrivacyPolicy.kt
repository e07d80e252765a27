package com.solnotor.mywellness.sdk.android.core.model

/** A facility's privacy policy: its text and the consents a member gives. */
class FacilityPrivacyPolicy(val facilityId: String? = null, val privacyPolicyUrl: String? = null, val privacyPolicyText: String? = null, val privacySettings: Map<String, Boolean>? = null)
