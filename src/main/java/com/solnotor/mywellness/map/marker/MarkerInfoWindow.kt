package com.solnotor.mywellness.map.marker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.Marker
import com.squareup.picasso.Callback
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.android.livedata.merge
import com.solnotor.mywellness.support.maps.google.toPosition
import com.solnotor.mywellness.map.MapMarkerManager.ItemOptions
import com.solnotor.mywellness.support.maps.navigation.NavigationLauncher
import com.solnotor.mywellness.v2.utils.views.load

class MarkerInfoWindow(context: Context) {

    data class InfoWindowAction(
        val markerOpt: ItemOptions,
        val actionTag: String? = null
    )

    val actionsLiveData: LiveData<InfoWindowAction> get() = actions.merge()

    private val actions = MutableLiveData<InfoWindowAction>()
    /**
     * Only one view is inflated, so every render call reuses it and replaces the previous text,
     * icon and touch listeners. Throws if the context is not an Activity.
     */
    private val infoWindowView = (context as Activity).layoutInflater.inflate(R.layout.view_map_marker_infowindow, null)
    private val handler = Handler(Looper.getMainLooper())

    @SuppressLint("ClickableViewAccessibility")
    fun render(opt: ItemOptions, marker: Marker): View =
        infoWindowView.apply {
            val logoView = findViewById<ImageView>(R.id.markerInfowindowIconView)
            /**
             * An empty or null icon URL clears any icon left over from the previously shown
             * marker.
             */
            val iconUrl = opt.iconUrl
            if (iconUrl.isNullOrEmpty()) {
                logoView.setImageDrawable(null)
            } else {
                // An icon from the image cache is set within load(): it is drawn already.
                var loading = true
                logoView.load(iconUrl, object : Callback {
                    override fun onError(e: Exception) = Unit
                    override fun onSuccess() {
                        // Redraw the info window if it is still open and the icon came later
                        if (marker.isInfoWindowShown && !loading) {
                            // Posted to the main looper so the re-show runs after the load
                            // callback returns, through this window's handler: the view is never
                            // attached, so it has none. The map draws the info window as a static
                            // image, so it must be shown again to include the loaded icon.
                            this@MarkerInfoWindow.handler.post { marker.showInfoWindow() }
                        }
                    }
                })
                loading = false
            }
            findViewById<TextView>(R.id.markerInfowindowTitleView).text = opt.title
            findViewById<TextView>(R.id.markerInfowindowSnippetView).text = opt.snippet
            /**
             * Returning true consumes every event, and only ACTION_UP starts navigation.
             */
            findViewById<ImageButton>(R.id.btnMarkerInfowindowRedirectNavigationView)?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    NavigationLauncher.launch(context as Activity, marker.position.toPosition())
                }
                true
            }
            findViewById<View>(R.id.markerInfowindowContainerView).setOnTouchListener() { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // The tag is left null, which sets a container tap apart from tagged actions.
                    actions.value = InfoWindowAction(opt)
                }
                true
            }
        }
}
