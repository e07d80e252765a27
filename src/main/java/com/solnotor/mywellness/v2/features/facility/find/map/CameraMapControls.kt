/*
 * Sets out camera operations for the facility map: reading the current position, zoom and tilt,
 * framing a set of positions, moving the camera, filtering a location stream, and registering
 * listeners for camera moves and user drags.
 */
package com.solnotor.mywellness.v2.features.facility.find.map

import android.location.Location
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.map.CameraController
import com.solnotor.mywellness.position.Position

interface CameraMapControls {

    fun getCameraPosition(): Position

    fun getZoom(): Float

    fun getTilt(): Float

    /**
     * Frames all given positions. bottomPadding defaults to 0, and durationMillis and the listener
     * are optional.
     */
    fun showFacilities(list: List<Position>, bottomPadding: Int = 0, durationMillis: Int? = null, animationListener: CameraController.CameraAnimationListener? = null)

    /**
     * Each default reads the current camera, so an omitted argument keeps its value: moveCamera(zoom =
     * 14f) changes only the zoom.
     */
    fun moveCamera(
            position: Position = getCameraPosition(),
            zoom: Float = getZoom(),
            tilt: Float = getTilt(),
            durationMillis: Int? = null,
            listener: CameraController.CameraAnimationListener? = null
    )

    /**
     * Returns a LiveData derived from locations. The predicate may be null.
     */
    fun filterLocations(locations: LiveData<Location>, func: ((Location) -> Boolean)?): LiveData<Location>

    /**
     * useFilter defaults to true. The key is optional and may be null.
     */
    fun addOnCameraMoveEventListener(listener: () -> Unit, useFilter: Boolean = true, key: String? = null)

    fun addOnUserDragEventListener(listener: () -> Unit, key: String? = null)
}
