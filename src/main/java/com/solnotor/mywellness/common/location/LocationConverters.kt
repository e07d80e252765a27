/*
 * Forwards building a position from latitude and longitude to the shared position helper.
 */
package com.solnotor.mywellness.common.location

fun newPosition(latitude: Double, longitude: Double) = com.solnotor.mywellness.position.newPosition(latitude, longitude)
