/*
 * Converts between Position and Android Location. toLocation copies only the two coordinates,
 * under a fixed provider name.
 */
package com.solnotor.mywellness.position

import android.location.Location

fun newPosition(latitude: Double, longitude: Double) = Position(latitude, longitude)

fun Position.toLocation() = Location("fromLatLng").apply {
    latitude = this@toLocation.latitude
    longitude = this@toLocation.longitude
}

fun Location.toPosition() = Position(latitude,longitude)
