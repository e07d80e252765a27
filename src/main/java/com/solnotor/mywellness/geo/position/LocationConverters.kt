/*
 * Brings newPosition and Position.toLocation into this package, each delegating to the function of
 * the same name in position.
 */
package com.solnotor.mywellness.geo.position

import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.position.toLocation as toAndroidLocation

fun newPosition(latitude: Double, longitude: Double) = com.solnotor.mywellness.position.newPosition(latitude, longitude)

fun Position.toLocation() = toAndroidLocation()
