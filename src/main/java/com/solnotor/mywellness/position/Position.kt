/*
 * Latitude and longitude pair, set by the two-argument constructor or a builder block. Both
 * default to 0.0.
 */
package com.solnotor.mywellness.position

class Position(block: (Position.() -> Unit)? = null) {
    var latitude: Double = 0.0
        private set
    var longitude: Double = 0.0
        private set

    init {
        block?.invoke(this)
    }

    constructor(latitude: Double, longitude: Double) : this() {
        this.latitude = latitude
        this.longitude = longitude
    }
}
