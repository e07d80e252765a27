package com.solnotor.mywellness.common.map.element

import com.solnotor.mywellness.map.MapMarkerManager

/** The options of the elements that a map draws. */
object ElementOptions {
    /** A line through points, as the map's element manager draws it. */
    fun PolylineOptions(block: MapMarkerManager.LineOptions.() -> Unit) = MapMarkerManager.LineOptions(block)
}
