package com.solnotor.mywellness.v2.features.services.book.data

import android.content.Context

/**
 * The class that mywellness_factory strings name for ServiceBookingInterface; it has nothing to set up.
 */
open class DefaultServiceBooking : ServiceBookingInterface {
    override fun onCreate(context: Context) {
    }
}
