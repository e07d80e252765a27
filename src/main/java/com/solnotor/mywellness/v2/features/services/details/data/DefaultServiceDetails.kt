package com.solnotor.mywellness.v2.features.services.details.data

import android.content.Context

/**
 * The class that mywellness_factory strings name for ServiceDetailsInterface; it has nothing to set up.
 */
open class DefaultServiceDetails : ServiceDetailsInterface {
    override fun onCreate(context: Context) {
    }
}
