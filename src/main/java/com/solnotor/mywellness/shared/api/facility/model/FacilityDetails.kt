/*
 * Exposes the SDK's FacilityPrivacyPolicy here under the name FacilityDetails.
 */
package com.solnotor.mywellness.shared.api.facility.model

typealias FacilityDetails = com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy
