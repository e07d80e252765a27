/*
 * Forwards building a position from coordinates, and turning an Android Location into a position,
 * to the shared position helpers.
 */
package com.solnotor.mywellness.common.position

import android.location.Location
import com.solnotor.mywellness.position.toPosition as toCommonPosition

fun newPosition(latitude: Double, longitude: Double) = com.solnotor.mywellness.position.newPosition(latitude, longitude)

fun Location.toPosition() = toCommonPosition()
