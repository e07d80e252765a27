package com.solnotor.mywellness.v2.features.thirdparties.apps.data

import android.content.Context

/**
 * The class that mywellness_factory strings name for ThirdPartiesAppsInterface; it has nothing to set up.
 */
open class DefaultThirdPartiesApps : ThirdPartiesAppsInterface {
    override fun onCreate(context: Context) {
    }
}
