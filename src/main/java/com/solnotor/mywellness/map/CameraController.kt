/*
 * Drives the camera of one GoogleMap. It reads tilt, zoom and target, moves to a position or to
 * bounds around points, follows a stream of locations, and fans camera-move events out to
 * registered listeners. Moves go through applyCameraUpdate, which jumps when no duration is given
 * and animates otherwise, reporting start and end to an optional CameraAnimationListener. The map
 * holds only one move-started listener, so the constructor installs a single dispatcher over
 * cameraMoveListeners, and listeners added later join that list.
 */
package com.solnotor.mywellness.map

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.solnotor.mywellness.maps.google.toLatLng
import com.solnotor.mywellness.maps.google.toPosition
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.position.toPosition
import com.solnotor.mywellness.v2.features.facility.find.map.CameraMapControls

class CameraController(private val map: GoogleMap) : CameraMapControls {

    /**
     * Each entry pairs the alias given at registration with its listener, and dispatch follows
     * insertion order.
     */
    private val cameraMoveListeners = mutableListOf<Pair<String?, GoogleMap.OnCameraMoveStartedListener>>()

    init {
        // This replaces any move-started listener already set on the map, so listeners must be
        // added through this class rather than on the map directly.
        map.setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
            override fun onCameraMoveStarted(reason: Int) {
                cameraMoveListeners.forEach {
                    it.second.onCameraMoveStarted(reason)
                }
            }
        })
    }

    /**
     * Either outcome of an animation ends in onAnimationEnd, so a caller that saw onAnimationStart
     * can treat a cancelled animation like a finished one.
     */
    internal class AnimationCallback(private val listener: CameraAnimationListener?) : GoogleMap.CancelableCallback {

        override fun onCancel() {
            listener?.onAnimationEnd()
        }

        override fun onFinish() {
            listener?.onAnimationEnd()
        }
    }

    private fun applyCameraUpdate(update: CameraUpdate, durationMs: Int?, listener: CameraAnimationListener?) {
        // With a null duration the camera jumps, and the listener gets neither a start nor an end
        // call.
        if (durationMs != null) {
            AnimationCallback(listener).run {
                listener?.onAnimationStart()
                map.animateCamera(update, durationMs, this)
            }
        } else map.moveCamera(update)
    }

    override fun getTilt(): Float {
        return map.cameraPosition.tilt
    }

    override fun getCameraPosition(): Position {
        return map.cameraPosition.target.toPosition()
    }

    override fun getZoom(): Float {
        return map.cameraPosition.zoom
    }

    override fun showFacilities(points: List<Position>, padding: Int, durationMs: Int?, listener: CameraAnimationListener?) {
        // Each point widens the bounds; an empty list leaves the builder with no points, and
        // build() throws.
        LatLngBounds.builder().run {
            points.forEach { include(it.toLatLng()) }
            applyCameraUpdate(CameraUpdateFactory.newLatLngBounds(build(), padding), durationMs, listener)
        }
    }

    // Forwards non-null locations, optionally filtered, and animates the camera to each one.
    override fun filterLocations(locationSource: LiveData<Location>, filter: ((Location) -> Boolean)?): LiveData<Location> {
        // The first stage drops null values, so the filter stage never receives null.
        var mediator = MediatorLiveData<Location>().apply {
            addSource(locationSource) { location -> if (location != null) value = location }
        }

        if (filter != null) {
            mediator = MediatorLiveData<Location>().apply {
                addSource(mediator) { location -> if (filter(location)) value = location }
            }
        }

        // The mapping runs only while the returned LiveData is observed. Each location that passes
        // stops any running animation, such as one from showFacilities, then animates with the
        // default duration to that point before passing the location on.
        return Transformations.map(mediator) {
            map.stopAnimation()
            map.animateCamera(CameraUpdateFactory.newLatLng(it.toPosition().toLatLng()))
            it
        }
    }

    override fun addOnUserDragEventListener(listener: () -> Unit, aliasId: String?) {
        cameraMoveListeners.add(Pair(aliasId, UserGestureMoveListener(listener)))
    }

    override fun moveCamera(target: Position, zoom: Float, tilt: Float, durationMs: Int?, listener: CameraAnimationListener?) {
        val cameraPosition = CameraPosition.Builder().target(target.toLatLng()).zoom(zoom).tilt(tilt).build()
        applyCameraUpdate(CameraUpdateFactory.newCameraPosition(cameraPosition), durationMs, listener)
    }

    override fun addOnCameraMoveEventListener(listener: () -> Unit, onUserEvents: Boolean, aliasId: String?) {
        cameraMoveListeners.add(Pair(aliasId, ConditionalMoveListener(onUserEvents, listener)))
    }

    internal class UserGestureMoveListener(private val listener: () -> Unit) : GoogleMap.OnCameraMoveStartedListener {
        override fun onCameraMoveStarted(reason: Int) {
            // Only moves caused by user gestures call the callback; animations and moves started
            // by the app are ignored.
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) listener()
        }
    }

    internal class ConditionalMoveListener(private val onUserEvents: Boolean, private val listener: () -> Unit) : GoogleMap.OnCameraMoveStartedListener {
        override fun onCameraMoveStarted(reason: Int) {
            // With onUserEvents true, every move start calls the listener; with false, user
            // gestures are skipped and only moves from the app or API animations reach it.
            if (onUserEvents || reason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) listener()
        }
    }

    interface CameraAnimationListener {
        fun onAnimationEnd()

        fun onAnimationStart()
    }
}
