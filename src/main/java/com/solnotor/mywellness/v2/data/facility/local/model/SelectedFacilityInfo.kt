/*
 * SelectedFacilityInfo is another name for the SDK's SelectedFacility model.
 */
package com.solnotor.mywellness.v2.data.facility.local.model

typealias SelectedFacilityInfo = com.solnotor.mywellness.sdk.android.core.model.SelectedFacility
