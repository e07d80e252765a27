/*
 * Keeps the ElementManager name in use for the map's overlay controls.
 */
package com.solnotor.mywellness.v2.features.facility.find.map.elements

typealias ElementManager = com.solnotor.mywellness.v2.features.facility.find.map.OverlayMapControls
