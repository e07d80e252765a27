package com.solnotor.mywellness.support.maps.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Lies over the map and hands touches on an open info window to the view that was rendered for
 * it, so the window's buttons work although the map draws the window as a picture. The window
 * sits centred above the marker's anchor, raised by the marker's height.
 */
class MapInfoWindowWrapperLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface MarkerHeightProvider {
        fun getMarkerHeight(marker: Marker): Int
    }

    private var map: GoogleMap? = null
    private var heightProvider: MarkerHeightProvider? = null
    private var marker: Marker? = null
    private var infoWindow: View? = null

    fun setup(map: GoogleMap, heightProvider: MarkerHeightProvider) {
        this.map = map
        this.heightProvider = heightProvider
    }

    fun setMarkerView(marker: Marker, infoWindow: View) {
        this.marker = marker
        this.infoWindow = infoWindow
    }

    /** The top-left corner of the open window in this layout, or null when none is open. */
    fun infoWindowOrigin(): Point? {
        val marker = marker ?: return null
        val window = infoWindow ?: return null
        if (!marker.isInfoWindowShown) return null
        val anchor = map?.projection?.toScreenLocation(marker.position) ?: return null
        val markerHeight = heightProvider?.getMarkerHeight(marker) ?: 0
        return Point(anchor.x - window.width / 2, anchor.y - markerHeight - window.height)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val origin = infoWindowOrigin()
        val window = infoWindow
        if (origin != null && window != null) {
            val copy = MotionEvent.obtain(event)
            copy.offsetLocation(-origin.x.toFloat(), -origin.y.toFloat())
            val handled = copy.x >= 0 && copy.y >= 0 && copy.x < window.width && copy.y < window.height && window.dispatchTouchEvent(copy)
            copy.recycle()
            if (handled) return true
        }
        return super.dispatchTouchEvent(event)
    }
}
