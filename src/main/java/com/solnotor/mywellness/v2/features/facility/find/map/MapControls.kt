/*
 * Sets out controls for how the map looks and for the device location: style, compass, padding,
 * and the my-location button and layer. A location can be received once through a callback, or as
 * a LiveData observed for a LifecycleOwner.
 */
package com.solnotor.mywellness.v2.features.facility.find.map

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

interface MapControls {

    fun setMapStyle(mapStyle: String?)

    fun setCompassEnabled(compassEnabled: Boolean)

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)

    fun setMyLocationButtonEnabled(myLocationEnabled: Boolean)

    fun setMyLocationEnabled(myLocationEnabled: Boolean)

    /**
     * The callback may be null.
     */
    fun requestLocation(callback: ((Location) -> Unit)?)

    fun observeLocation(lifecycleOwner: LifecycleOwner, observer: LiveData<Location>)
}
