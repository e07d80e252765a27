/*
 * Alias of the core SDK FacilityPrivacyPolicy model for this package.
 */
package com.solnotor.mywellness.base.common.api.model

typealias FacilityPrivacyPolicy = com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy
