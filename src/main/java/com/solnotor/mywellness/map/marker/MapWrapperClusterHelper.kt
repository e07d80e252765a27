/*
 * Groups map markers into clusters on a GoogleMap through the maps utility ClusterManager, and
 * keeps its own list of the items it has handed over. Items get their tint before they are added.
 * The nested renderer draws each item with its own icon and asks a color selector for cluster
 * colors; by default that selector always returns the primary color. bindListeners must be called
 * before the manager gets camera-idle, marker-click and info-window-click events, and the filters
 * and listeners set here go to the manager's cluster and item callbacks. Removing items
 * reclusters, then reopens, after a short delay, any info window that was open.
 */
package com.solnotor.mywellness.map.marker

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.solnotor.mywellness.support.maps.google.toBitmapDescriptor
import com.solnotor.mywellness.support.maps.google.toLatLng
import com.solnotor.mywellness.support.maps.google.toPosition
import com.solnotor.mywellness.map.MapMarkerManager.ItemOptions
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor

class MapWrapperClusterHelper(
    private val context: Context,
    private val map: GoogleMap,
    minClusterSize: Int = 2,
    private val clusterMarkerColorSelector: ClusterColorSelector = FixedColorSelector(context.getPrimaryColor()),
) {
    /**
     * Mirrors what was added to the cluster manager; getItems returns this same list, not a copy.
     */
    private val items = arrayListOf<InternalMarkerClusterItem>()
    /**
     * The renderer is set inside apply, so it is in place before any item is added. No idle
     * listener is passed, so only the manager's own idle handling runs.
     */
    private val clusterManager = ItemClusterManager<InternalMarkerClusterItem>(context, map).apply {
        setRenderer(MarkerClusterRenderer(context, map, this, clusterMarkerColorSelector, minClusterSize))
    }

    fun bindListeners() {
        // Until these are set, the manager gets no camera-idle or click events, so the filters and
        // listeners below never fire.
        map.setOnCameraIdleListener(clusterManager)
        map.setOnMarkerClickListener(clusterManager)
        map.setOnInfoWindowClickListener(clusterManager)
    }

    fun unbindListeners() {
        map.setOnCameraIdleListener(null)
        map.setOnMarkerClickListener(null)
        map.setOnInfoWindowClickListener(null)
    }

    /**
     * Adding does not call cluster(), so new items appear after recluster() or the next camera
     * idle.
     */
    fun addItems(items: List<InternalMarkerClusterItem>) {
        applyTints(items)
        this.items.addAll(items)
        clusterManager.addItems(items)
    }

    /**
     * Like addItems, this does not recluster, so markers already drawn stay until the next
     * clustering.
     */
    fun clearItems() {
        items.clear()
        clusterManager.clearItems()
    }

    fun removeItems(items: List<InternalMarkerClusterItem>) {
        runAndRefresh {
            // InternalMarkerClusterItem does not override equals, so items match by reference
            // only.
            this.items.removeAll(items)
            items.forEach {
                clusterManager.removeItem(it)
            }
            clusterManager.cluster()
        }
    }

    fun recluster() {
        clusterManager.cluster()
    }

    /**
     * Null when the renderer is not a DefaultClusterRenderer or the marker belongs to no single
     * item, such as a cluster marker.
     */
    fun getItem(marker: Marker): InternalMarkerClusterItem? =
        (clusterManager.renderer as? DefaultClusterRenderer<InternalMarkerClusterItem>)?.getClusterItem(marker)

    fun setItemClickListener(listener: ((InternalMarkerClusterItem) -> Unit)?) {
        listener?.let { clusterManager.setOnClusterItemInfoWindowClickListener { marker -> listener(marker) } }
            ?: clusterManager.setOnClusterItemInfoWindowClickListener(null)
    }

    /**
     * The filter's result is returned as the click result, and true consumes the click. A null
     * filter clears the callback.
     */
    fun setClusterFilter(filter: ((Cluster<InternalMarkerClusterItem>) -> Boolean)?) {
        filter?.let {
            clusterManager.setOnClusterClickListener { cluster ->
                filter(Cluster(cluster.position.toPosition(), cluster.items.toList()))
            }
        } ?: clusterManager.setOnClusterClickListener(null)
    }

    fun setItemFilter(filter: ((InternalMarkerClusterItem) -> Boolean)?) {
        filter?.let { clusterManager.setOnClusterItemClickListener { marker -> filter(marker) } }
            ?: clusterManager.setOnClusterItemClickListener(null)
    }


    fun getItems(): List<InternalMarkerClusterItem> = items

    private fun findOpenInfoWindowMarker(): Marker? =
        clusterManager.markerCollection.markers.find { it.isInfoWindowShown }

    /**
     * Only items with both an icon and a color are changed; setTint is called on the item's own
     * icon.
     */
    private fun applyTints(items: List<InternalMarkerClusterItem>) {
        items.forEach { item ->
            item.markerOpt.icon?.let { icon ->
                item.markerOpt.color?.let { color -> icon.setTint(color) }
            }
        }
    }

    // Reopens the info window on the marker that has the same title as the given one
    private fun scheduleInfoWindowRefresh(marker: Marker?) {
        // Runs 70 ms later on the main thread, so the lookup searches the markers present after
        // the removal's recluster.
        Handler(Looper.getMainLooper()).postDelayed({
            // Matches by title, not by the old Marker object. With no open window, marker?.title
            // is null, so only a marker with a null title would match.
            val existingMarker = clusterManager.markerCollection.markers.find { it.title == marker?.title }
            existingMarker?.let {
                // Hiding and then showing again redraws the window with the current marker.
                it.hideInfoWindow()
                it.showInfoWindow()
            }
        }, 70L)
    }

    private fun runAndRefresh(action: () -> Unit) {
        // The open marker is looked up before the action runs, because the action may remove or
        // redraw it.
        findOpenInfoWindowMarker().also {
            action()
            scheduleInfoWindowRefresh(it)
        }
    }

    class MarkerClusterRenderer<T : InternalMarkerClusterItem>(
        context: Context,
        map: GoogleMap,
        clusterManager: ClusterManager<T>,
        private val clusterMarkerColorSelector: ClusterColorSelector,
        minClusterSize: Int
    ) :
        DefaultClusterRenderer<T>(context, map, clusterManager) {
        init {
            setMinClusterSize(minClusterSize)
        }

        override fun getColor(clusterSize: Int) = clusterMarkerColorSelector.colorFor(clusterSize)

        override fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerOptions) {
            // A null icon passes null, which gives the default marker.
            markerOptions.icon(item.markerOpt.icon?.toBitmapDescriptor())
        }
    }

    class FixedColorSelector(private val color: Int) : ClusterColorSelector {
        override fun colorFor(clusterSize: Int): Int = color
    }

    interface ClusterColorSelector {
        fun colorFor(clusterSize: Int): Int
    }

    data class Cluster<T>(val position: Position, val itemList: List<T>)

    class InternalMarkerClusterItem(
        val markerOpt: ItemOptions,
        val tag: String?,
    ) : ClusterItem {
        /**
         * Items with no position are placed at 0,0.
         */
        override fun getPosition(): LatLng = markerOpt.position?.toLatLng() ?: LatLng(0.0, 0.0)
        override fun getTitle(): String = markerOpt.title ?: ""
        override fun getSnippet(): String = markerOpt.snippet ?: ""
    }

    // Cluster manager that also notifies an optional listener when the camera becomes idle
    private class ItemClusterManager<T : ClusterItem>(context: Context, map: GoogleMap, private val listener: OnIdleListener? = null) : ClusterManager<T>(context, map) {
        override fun onCameraIdle() {
            // Calls super first, so the manager's clustering runs before the listener is told.
            super.onCameraIdle()
            listener?.onIdle()
        }

        interface OnIdleListener {
            fun onIdle()
        }
    }
}
