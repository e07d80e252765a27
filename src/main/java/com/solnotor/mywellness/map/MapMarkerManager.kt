/*
 * Draws markers and polylines on a GoogleMap, showing markers either as plain map markers or as
 * items handed to a cluster helper, and switches between the two by moving stored item options
 * from one side to the other. In marker mode each Marker is kept per tag in markersByTag and
 * mapped back to its ItemOptions through optionsByMarker. In cluster mode the options live inside
 * the cluster items instead. The info window adapter and height provider read options from
 * whichever side the clustering flag names, so the flag and the stored data must change together.
 * Marker clicks, cluster item clicks and rendered info windows publish the chosen options to
 * selectedOption.
 */
package com.solnotor.mywellness.map

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.maps.google.toBitmapDescriptor
import com.solnotor.mywellness.common.maps.google.toLatLng
import com.solnotor.mywellness.map.marker.MapWrapperClusterHelper as ClusterMarkerController
import com.solnotor.mywellness.map.marker.MapWrapperClusterHelper.InternalMarkerClusterItem as MarkerItem
import com.solnotor.mywellness.map.marker.MarkerInfoWindow
import com.solnotor.mywellness.map.marker.MarkerInfoWindow.InfoWindowAction
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.support.maps.view.MapInfoWindowWrapperLayout
import com.solnotor.mywellness.support.maps.view.MapWrapperView
import com.solnotor.mywellness.v2.features.facility.find.map.OverlayMapControls
import com.solnotor.mywellness.v2.utils.views.add
import com.solnotor.mywellness.v2.utils.views.addAll

class MapMarkerManager(
        private val context: Context,
        mapWrapperView: MapWrapperView,
        private val map: GoogleMap
) : OverlayMapControls {

    /**
     * Tells setupMap and the add, remove and set methods which storage currently holds the
     * markers.
     */
    private var clustering = false
    private val infoWindowLayout = mapWrapperView.findViewById<MapInfoWindowWrapperLayout>(R.id.internalInfoWindowWrapperView)
    private val infoWindow = MarkerInfoWindow(context)
    private val clusterManager = ClusterMarkerController(context, map)
    /**
     * Keys may be null, so every marker added without a tag shares one null bucket.
     */
    private val markersByTag = HashMap<String?, MutableList<Marker>>()
    private val polylinesByTag = HashMap<String?, MutableList<Polyline>>()
    /**
     * Reverse index from a live Marker to its options. It is filled only in marker mode and
     * emptied whenever markers move into clusters.
     */
    private val optionsByMarker = HashMap<Marker, ItemOptions>()
    /**
     * Written through value, which LiveData only allows on the main thread.
     */
    private val selectedOption = MutableLiveData<ItemOptions?>()
    /**
     * Default tint, used only when an option has neither an icon nor a color.
     */
    private val pinColor = Color.parseColor("#DB4437")
    private val pinResId = R.drawable.ic_pin

    /**
     * Show all the markers with onclick on clusters markers
     */
    private fun showClusters() {
        clusterManager.bindListeners()
        clusterManager.setClusterFilter {
            // Clicking a cluster zooms the camera two levels closer around the cluster position,
            // for example from zoom 10 to 12.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder()
                    .target(it.position.toLatLng())
                    .zoom(map.cameraPosition.zoom + 2f)
                    .build())
            )
            false
        }
        // In this mode clicks go through the cluster helper's bound listeners, so the map's own
        // marker listener is cleared.
        map.setOnMarkerClickListener(null)
        clusterManager.setItemFilter {
            selectedOption.value = it.markerOpt
            false
        }
        // Builds a cluster item, keeping its tag, for each tracked marker that still has options.
        clusterManager.addItems(markersByTag.flatMap { (tag, markers) ->
            markers.mapNotNull { optionsByMarker[it]?.let { createItem(it, tag) } }
        })
        clusterManager.recluster()
        // Plain markers are removed only after their options were copied into items, because
        // clearing optionsByMarker first would lose them.
        markersByTag.values.flatten().forEach { it.remove() }
        markersByTag.clear()
        optionsByMarker.clear()
    }

    private fun setupMap(map: GoogleMap) {
        map.setOnInfoWindowClickListener(null)
        clusterManager.setItemClickListener(null)
        infoWindowLayout.setup(map, object : MapInfoWindowWrapperLayout.MarkerHeightProvider {
            override fun getMarkerHeight(marker: Marker): Int {
                // The height is the icon's intrinsic height; it falls back to 0, with a log line,
                // when no options or icon are found.
                val option = if (clustering) clusterManager.getItem(marker)?.markerOpt else optionsByMarker[marker]
                option?.icon?.let { return it.intrinsicHeight }
                Log.d("MWEManager", "No MarkerOpt retrieved for marker :: $marker")
                return 0
            }
        })
        map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // Returning the rendered contents here makes the view replace the whole default info
            // window frame.
            override fun getInfoWindow(marker: Marker?) = if (marker != null) getInfoContents(marker) else null

            override fun getInfoContents(marker: Marker): View? {
                val option = if (clustering) clusterManager.getItem(marker)?.markerOpt else optionsByMarker[marker]
                return if (option != null) {
                    selectedOption.value = option
                    // Options with isVisible false still become the selected option, but both
                    // adapter methods return null, so the map shows its default window.
                    if (!option.isVisible) null else infoWindow.render(option, marker).apply {
                        infoWindowLayout.setMarkerView(marker, this)
                    }
                } else null
            }
        })
    }

    /**
     * Standard google maps markers with onclick on markers
     */
    private fun showMarkers() {
        clusterManager.unbindListeners()
        clusterManager.setClusterFilter(null)
        // Returning false keeps the map's default click handling of centering the camera and
        // opening the info window.
        map.setOnMarkerClickListener {
            selectedOption.value = optionsByMarker[it]
            false
        }
        clusterManager.setItemFilter(null)
        // Groups the cluster items' options by tag so that each group goes back through
        // setMarkers. Because clustering is already false here, setMarkers takes its marker branch
        // and rebuilds markersByTag.
        val optionPerTag = HashMap<String?, MutableList<ItemOptions>>()
        clusterManager.getItems().forEach {
            optionPerTag.add(it.tag, it.markerOpt)
        }
        optionPerTag.forEach { (tag, options) ->
            setMarkers(options, tag)
        }
        clusterManager.clearItems()
    }

    /**
     * Defaults apply only when there is no icon. An option with no icon and no color gets the pin
     * drawable and pinColor; an option with its own icon and no color stays untinted.
     */
    private fun applyDefaults(option: ItemOptions) {
        if (option.icon == null) {
            if (option.color == null) {
                option.color = pinColor
            }
            option.icon = ContextCompat.getDrawable(context, pinResId)
        }
    }

    private fun createItem(
            item: ItemOptions,
            tag: String?
    ) = MarkerItem(item, tag)

    private fun toMarkerOptions(option: ItemOptions) = MarkerOptions().apply {
        option.position?.let { position(it.toLatLng()) }
        // The color is applied only when there is an icon to tint.
        option.icon?.apply {
            option.color?.let { setTint(it) }
            icon(this.toBitmapDescriptor())
        }
        option.isFlat?.let { flat(it) }
        option.title?.let { title(it) }
        option.snippet?.let { snippet(it) }
    }

    private fun toLineOptions(lineOptions: LineOptions) = PolylineOptions().apply {
        addAll(lineOptions.points.map { it.toLatLng() })
        lineOptions.color?.let { color(it) }
        lineOptions.width?.let { width(it) }
    }

    override val infoWindowActions: LiveData<InfoWindowAction>
        get() = infoWindow.actionsLiveData

    /**
     * Clustering is enabled first, so the helper's listeners are bound before the adapter is
     * installed. Both maps are still empty, so nothing is moved.
     */
    init {
        setClusteringEnabled(true)
        setupMap(map)
    }

    /**
     * This does not take the lock, unlike the add, remove, clear and set methods.
     */
    override fun setClusteringEnabled(clustering: Boolean) {
        // The flag is set before showMarkers runs, so the setMarkers calls inside it take the
        // marker branch.
        this.clustering = clustering
        if (clustering) {
            showClusters()
        } else {
            showMarkers()
        }
    }

    override fun addMarker(opt: ItemOptions, tag: String?) {
        // Locks on this instance, the same lock taken by the other add, remove, clear and set
        // methods.
        synchronized(this) {
            applyDefaults(opt)

            if (clustering) {
                clusterManager.addItems(listOf(createItem(opt, tag)))
                // Each single add triggers its own recluster.
                clusterManager.recluster()
            } else {
                val marker = map.addMarker(toMarkerOptions(opt))
                optionsByMarker[marker] = opt
                markersByTag.add(tag, marker)
            }
        }
    }

    override fun addPolyline(opt: LineOptions, tag: String?) {
        synchronized(this) {
            val polyline = map.addPolyline(toLineOptions(opt))
            polylinesByTag.add(tag, polyline)
        }
    }

    override fun removeMarkers(tag: String?) {
        synchronized(this) {
            if (clustering) {
                // Items are matched by tag equality, so a null tag removes the items that were
                // added with a null tag.
                val filteredMarkers = clusterManager.getItems().filter { it.tag == tag }
                clusterManager.removeItems(filteredMarkers)
            } else {
                markersByTag[tag]?.also { markers ->
                    markers.forEach { marker ->
                        optionsByMarker.remove(marker)
                        marker.remove()
                    }
                    // The emptied list stays under its tag key.
                    markers.clear()
                }
            }
        }
    }

    override fun clearMarkers() {
        synchronized(this) {
            markersByTag.clear()
            optionsByMarker.clear()
            clusterManager.clearItems()
            clusterManager.recluster()
            polylinesByTag.clear()
            // Removes everything drawn on the map, including polylines, which this class has no
            // per-tag removal for.
            map.clear()
        }
    }

    override fun setMarkers(optList: List<ItemOptions>, tag: String?) {
        synchronized(this) {
            optList.forEach { applyDefaults(it) }

            if (clustering) {
                val items = optList.map { createItem(it, tag) }
                clusterManager.addItems(items)
                clusterManager.recluster()
            } else {
                val markers = optList.map {
                    // Each new Marker is indexed to its options before the whole list is stored
                    // under the tag.
                    map.addMarker(toMarkerOptions(it)).apply {
                        optionsByMarker[this] = it
                    }
                }
                markersByTag.addAll(tag, markers)
            }
        }
    }

    /**
     * The block runs in init after the property initializers below, so values set inside it
     * override those defaults. applyDefaults later writes icon and color into this same object.
     */
    class ItemOptions(block: (ItemOptions.() -> Unit)? = null) {

        var position: Position? = null
        var color: Int? = null
        var icon: Drawable? = null
        var isFlat: Boolean? = null
        var title: String? = null
        var snippet: String? = null
        var isVisible: Boolean = true
        var iconUrl: String? = null
        var tag: Any? = null

        init {
            block?.invoke(this)
        }

    }

    class LineOptions(block: (LineOptions.() -> Unit)? = null) {

        /**
         * The order of the points is the order in which the polyline connects them.
         */
        val points: MutableList<Position> = mutableListOf()
        var color: Int? = null
        var width: Float? = null

        init {
            block?.invoke(this)
        }
    }

    companion object
}
