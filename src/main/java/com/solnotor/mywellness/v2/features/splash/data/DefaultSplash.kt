package com.solnotor.mywellness.v2.features.splash.data

import android.content.Context

/**
 * The class that mywellness_factory strings name for SplashInterface; it has nothing to set up.
 */
open class DefaultSplash : SplashInterface {
    override fun onCreate(context: Context) {
    }
}
