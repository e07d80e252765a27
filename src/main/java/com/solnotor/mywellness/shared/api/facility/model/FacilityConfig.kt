/*
 * Exposes the SDK's GetFacilityUserDataResult here under the name FacilityConfig.
 */
package com.solnotor.mywellness.shared.api.facility.model

typealias FacilityConfig = com.solnotor.mywellness.sdk.android.core.model.GetFacilityUserDataResult
