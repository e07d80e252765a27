/*
 * Nullable request settings, filled in by an optional builder block that runs during construction.
 */
package com.solnotor.mywellness.location

class LocationRequestConfig(block: (LocationRequestConfig.() -> Unit)? = null) {

    var interval: Long? = null
    var smallestDisplacement: Float? = null
    var maxWaitTime: Long? = null
    var fastestInterval: Long? = null
    var expirationDuration: Long? = null

    init {
        block?.invoke(this)
    }

}
