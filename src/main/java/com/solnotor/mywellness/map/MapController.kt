/*
 * Sets up the map's UI and its my-location layer. The toolbar and compass start off, and setters
 * toggle the compass, the my-location button and layer, padding and style, while a click on the
 * location dot goes to a listener. Location updates come from a LiveData handed to the map through
 * LocationSourceAdapter, which observes it only between the map's activate and deactivate calls.
 */
package com.solnotor.mywellness.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.model.MapStyleOptions
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.facility.find.map.MapControls

/**
 * The lint check is suppressed for setMyLocationEnabled, so the caller must hold location
 * permission before enabling the layer.
 */
@SuppressLint("MissingPermission")
internal class MapController(private val context: Context, private val map: GoogleMap) : MapControls {

    init {
        map.uiSettings.apply {
            isMapToolbarEnabled = false
            isCompassEnabled = false
        }
    }

    override fun requestLocation(listener: ((Location) -> Unit)?) {
        // Each call replaces the previous click listener; a null listener makes clicks on the
        // location dot do nothing.
        map.setOnMyLocationClickListener(MyLocationClickAdapter(listener))
    }

    override fun setCompassEnabled(enabled: Boolean) {
        map.uiSettings.isCompassEnabled = enabled
    }

    override fun observeLocation(lifecycleOwner: LifecycleOwner, locationSource: LiveData<Location>) {
        map.setLocationSource(LocationSourceAdapter(locationSource, lifecycleOwner))
    }

    override fun setMapStyle(style: String?) {
        // Only the two known keys load a raw style resource; null or any other key passes null,
        // which returns the map to its default style.
        when (style) {
            "map_style_dark" -> map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_dark_json))
            "map_style_light" -> map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_light_json))
            else -> map.setMapStyle(null)
        }
    }

    override fun setMyLocationButtonEnabled(enabled: Boolean) {
        map.uiSettings.isMyLocationButtonEnabled = enabled
    }

    override fun setMyLocationEnabled(enabled: Boolean) {
        map.isMyLocationEnabled = enabled
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        map.setPadding(left, top, right, bottom)
    }

    internal class MyLocationClickAdapter(private val listener: ((Location) -> Unit)?) : GoogleMap.OnMyLocationClickListener {
        override fun onMyLocationClick(location: Location) {
            listener?.invoke(location)
        }
    }

    internal class LocationSourceAdapter(private val locationSource: LiveData<Location>, private val lifecycleOwner: LifecycleOwner) : LocationSource {

        /**
         * Holds the mediator from the latest activate so deactivate can detach its observer.
         */
        private var mediator: MediatorLiveData<Location>? = null

        /**
         * Each activation builds its own mediator, which deactivate stops. The listener may be
         * null, and then updates are simply ignored.
         */
        override fun activate(listener: LocationSource.OnLocationChangedListener?) {
            mediator = MediatorLiveData<Location>().apply {
                addSource(locationSource) { location -> if (location != null) value = location }
                // Observing with the lifecycle owner pauses delivery while the owner is not
                // started and drops the observer when it is destroyed.
                observe(lifecycleOwner, Observer { listener?.onLocationChanged(it) })
            }
        }

        override fun deactivate() {
            // Without observers the mediator lets go of its source too.
            mediator?.removeObservers(lifecycleOwner)
        }
    }
}
