/*
 * Exposes the SDK's FacilityStaff here under the name Staff, unchanged.
 */
package com.solnotor.mywellness.shared.api.facility.model

typealias Staff = com.solnotor.mywellness.sdk.android.core.model.FacilityStaff
