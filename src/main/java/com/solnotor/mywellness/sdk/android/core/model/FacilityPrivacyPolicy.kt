package com.solnotor.mywellness.sdk.android.core.model

/** A facility's privacy policy (its text and the consents a member gives) and its other policy documents. */
class FacilityPrivacyPolicy(
    val facilityId: String? = null,
    val privacyPolicyUrl: String? = null,
    val privacyPolicyText: String? = null,
    val privacySettings: Map<String, Boolean>? = null,
    val salesConditionsUrl: String? = null,
    val cancellationPolicyUrl: String? = null
) {
    /** The consents as items, in the server's order. */
    val items: List<PrivacyItem>? get() = privacySettings?.map { PrivacyItem(it.key, it.value) }

    class PrivacyItem(val key: String, val enabled: Boolean?)
}
