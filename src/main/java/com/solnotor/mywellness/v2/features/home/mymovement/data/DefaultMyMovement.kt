package com.solnotor.mywellness.v2.features.home.mymovement.data

import android.content.Context

/**
 * The class that mywellness_factory strings name for MyMovementInterface; it has nothing to set up.
 */
open class DefaultMyMovement : MyMovementInterface {
    override fun onCreate(context: Context) {
    }
}
