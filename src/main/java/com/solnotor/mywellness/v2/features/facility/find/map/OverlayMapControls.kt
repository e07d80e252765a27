/*
 * Sets out overlay operations for markers and polylines. Each add can carry an optional key or
 * group key, and whole groups of markers can be set or removed by key. Info-window actions are
 * exposed as LiveData to observe.
 */
package com.solnotor.mywellness.v2.features.facility.find.map

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.map.MapMarkerManager
import com.solnotor.mywellness.map.marker.MarkerInfoWindow

interface OverlayMapControls {

    val infoWindowActions: LiveData<MarkerInfoWindow.InfoWindowAction>

    fun setClusteringEnabled(clustering: Boolean)

    fun addMarker(options: MapMarkerManager.ItemOptions, groupKey: String? = null)

    fun setMarkers(options: List<MapMarkerManager.ItemOptions>, groupKey: String?)

    fun removeMarkers(key: String?)

    /**
     * Unlike removeMarkers, this takes no key.
     */
    fun clearMarkers()

    fun addPolyline(options: MapMarkerManager.LineOptions, key: String? = null)
}
