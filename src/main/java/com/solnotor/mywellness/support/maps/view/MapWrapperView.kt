/*
 * Wraps a map view inflated from a layout, so screens get the map's controls through LiveData
 * instead of handling the map directly. The async ready callback publishes the map into one
 * holder, which lazily feeds the behaviour and marker-control streams. The first full load then
 * publishes into a second holder, which drives the camera stream and, when enabled, fades the view
 * in. The host must forward its lifecycle events through the onMap methods for the map to render.
 */
package com.solnotor.mywellness.support.maps.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.views.extensions.hide
import com.solnotor.mywellness.sdk.android.views.extensions.show
import com.solnotor.mywellness.v2.features.facility.find.map.CameraMapControls
import com.solnotor.mywellness.v2.features.facility.find.map.MapControls
import com.solnotor.mywellness.v2.features.facility.find.map.OverlayMapControls
import com.solnotor.mywellness.map.CameraController
import com.solnotor.mywellness.map.MapController
import com.solnotor.mywellness.map.MapMarkerManager

class MapWrapperView : FrameLayout {
    /**
     * Set once the map is ready, before tiles load; both the behaviour and the overlay streams map
     * from it.
     */
    private val mapLiveData = MutableLiveData<GoogleMap>()
    /**
     * Set only after the first full load, so camera controls are never handed out for a map that
     * has not yet drawn.
     */
    private val cameraMapLiveData = MutableLiveData<GoogleMap>()

    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs, defStyleAttr)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        // Inflates into this view itself, so the map and the underlay become children found later
        // by id.
        FrameLayout.inflate(context, R.layout.view_map_wrapper, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapWrapperView, defStyle, defStyle)
        // Whether the view fades in once the map has loaded
        val animate = typedArray.getBoolean(R.styleable.MapWrapperView_animateOnLoad, true)
        typedArray.recycle()

        // Starts fully transparent; only the loaded callback restores alpha, so with fading on,
        // the view stays invisible until the first load finishes.
        if (animate) {
            alpha = 0F
        }

        findViewById<MapView>(R.id.map_view).getMapAsync(MapReadyCallback(this, animate))
    }

    /**
     * The map view does not follow the lifecycle on its own, so the host must call each of these
     * from the matching lifecycle callback.
     */
    fun onMapPause() = findViewById<MapView>(R.id.map_view).onPause()
    fun onMapCreate(savedInstanceState: Bundle?) = findViewById<MapView>(R.id.map_view).onCreate(savedInstanceState)
    fun onMapStart() = findViewById<MapView>(R.id.map_view).onStart()
    fun onMapResume() = findViewById<MapView>(R.id.map_view).onResume()
    fun onMapSaveInstanceState(outState: Bundle?) = findViewById<MapView>(R.id.map_view).onSaveInstanceState(outState)
    fun onMapStop() = findViewById<MapView>(R.id.map_view).onStop()
    fun onMapDestroy() = findViewById<MapView>(R.id.map_view).onDestroy()
    fun onMapLowMemory() = findViewById<MapView>(R.id.map_view).onLowMemory()

    /**
     * Clicks go to the underlay rather than this layout; a null listener hides the underlay, and
     * any other listener shows it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        val underlay = findViewById<View>(R.id.map_underlay)

        if (l == null) {
            underlay.hide()
        } else {
            underlay.show()
        }

        underlay.setOnClickListener(l)
    }

    /**
     * Transformations.map builds a new controller each time the source emits, and only while
     * something observes it; lazy creation gives every caller the same LiveData.
     */
    val behaviorManagerLiveData: LiveData<MapControls> by lazy { Transformations.map(mapLiveData, Function<GoogleMap, MapControls> {
        MapController(context, it)
    }) }

    val cameraManagerLiveData: LiveData<CameraMapControls> by lazy { Transformations.map(cameraMapLiveData, CameraManagerMapper()) }
    val elementManagerLiveData: LiveData<OverlayMapControls> by lazy { Transformations.map(mapLiveData, Function<GoogleMap, OverlayMapControls> {
        MapMarkerManager(context, this, it)
    }) }

    class CameraManagerMapper : Function<GoogleMap, CameraMapControls> {
        override fun apply(mapHolder: GoogleMap): CameraMapControls = CameraController(mapHolder)
    }

    /**
     * Keeps the wrapper reference so the map and the fade can be applied back to it once the map
     * is ready and once it has loaded.
     */
    class MapReadyCallback(val view: MapWrapperView, val fadeIn: Boolean) : OnMapReadyCallback {
        override fun onMapReady(map: GoogleMap) {
            // Set directly because the map is delivered on the main thread.
            view.mapLiveData.value = map

            map.setOnMapLoadedCallback(MapLoadedCallback(this, map))
        }

        class MapLoadedCallback(val readyCallback: MapReadyCallback, val map: GoogleMap) :
            GoogleMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                if (readyCallback.fadeIn) {
                    readyCallback.view.alpha = 1F
                }

                // postValue defers delivery to the main thread, so camera observers receive the
                // map after this callback returns.
                readyCallback.view.cameraMapLiveData.postValue(map)

                // Clearing the callback makes the fade and the camera publish happen only on the
                // first load.
                map.setOnMapLoadedCallback(null)
            }
        }

    }
}
