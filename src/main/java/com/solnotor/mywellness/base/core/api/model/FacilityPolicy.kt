/*
 * Alias of the core SDK FacilityPrivacyPolicy under the name FacilityPolicy.
 */
package com.solnotor.mywellness.base.core.api.model

typealias FacilityPolicy = com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy
