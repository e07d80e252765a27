package com.solnotor.mywellness.v2.features.auth.logout.data

import android.content.Context

/**
 * The class that mywellness_factory strings name for LogoutInterface; it has nothing to set up.
 */
open class DefaultLogout : LogoutInterface {
    override fun onCreate(context: Context) {
    }
}
