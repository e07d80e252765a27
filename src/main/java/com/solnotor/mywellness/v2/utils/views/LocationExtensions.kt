/*
 * Gives the distance between a location and this club by delegating to
 * FacilityTextFormatter.distanceBetween.
 */
package com.solnotor.mywellness.v2.utils.views

import android.location.Location
import com.solnotor.mywellness.facility.FacilityTextFormatter
import com.solnotor.mywellness.sdk.android.apis.model.ClubSummary

fun ClubSummary.distanceToLocation(location: Location): Float =
    FacilityTextFormatter.distanceBetween(location, this)
