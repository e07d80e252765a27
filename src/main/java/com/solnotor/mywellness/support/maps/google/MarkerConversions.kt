/*
 * Forwards to the common maps helpers: Position to LatLng, and a Drawable to a BitmapDescriptor
 * through vectorToBitmapDescriptor.
 */
package com.solnotor.mywellness.support.maps.google

import android.graphics.drawable.Drawable
import com.solnotor.mywellness.maps.google.toLatLng as toMapsLatLng
import com.solnotor.mywellness.maps.google.vectorToBitmapDescriptor
import com.solnotor.mywellness.position.Position

fun Position.toLatLng() = toMapsLatLng()

fun Drawable.toBitmapDescriptor() = vectorToBitmapDescriptor()
