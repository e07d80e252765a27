/*
 * Names the same SDK type as FacilityPrivacyPolicy here, so values pass freely between the two.
 */
package com.solnotor.mywellness.base.common.api.model

typealias FacilityUserPrivacyPolicy = com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy
