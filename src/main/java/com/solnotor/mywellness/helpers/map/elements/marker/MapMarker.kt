/*
 * Names MapMarkerManager's ItemOptions as MapMarker within this package.
 */
package com.solnotor.mywellness.helpers.map.elements.marker

typealias MapMarker = com.solnotor.mywellness.map.MapMarkerManager.ItemOptions
