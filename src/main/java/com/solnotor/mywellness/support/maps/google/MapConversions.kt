/*
 * Forwards LatLng.toPosition to the common maps toPosition, adding nothing.
 */
package com.solnotor.mywellness.support.maps.google

import com.google.android.gms.maps.model.LatLng
import com.solnotor.mywellness.maps.google.toPosition as toCommonPosition

fun LatLng.toPosition() = toCommonPosition()
