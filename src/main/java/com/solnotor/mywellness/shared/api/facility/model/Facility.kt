/*
 * Exposes the SDK's FacilityPublicProfile here under the name Facility.
 */
package com.solnotor.mywellness.shared.api.facility.model

typealias Facility = com.solnotor.mywellness.sdk.android.core.model.FacilityPublicProfile
