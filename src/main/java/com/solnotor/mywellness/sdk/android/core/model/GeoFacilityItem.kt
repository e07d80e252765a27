/*
 * Makes GeoFacilityItem another name for the shared facility ClubSummary type.
 */
package com.solnotor.mywellness.sdk.android.core.model

typealias GeoFacilityItem = com.solnotor.mywellness.shared.api.facility.model.ClubSummary
