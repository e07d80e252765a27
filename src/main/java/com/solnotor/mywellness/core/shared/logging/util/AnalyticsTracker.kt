package com.solnotor.mywellness.core.shared.logging.util

import android.Manifest
import android.util.Log

/** Logs under the caller's class name, and names the permissions that location needs. */
object AnalyticsTracker {

    private fun tagOf(owner: Any): String = (if (owner is Class<*>) owner else owner.javaClass).simpleName

    @JvmStatic fun log(owner: Any, message: String) { Log.d(tagOf(owner), message) }

    @JvmStatic fun logWarning(owner: Any, message: String) { Log.w(tagOf(owner), message) }

    @JvmStatic fun logError(owner: Any, message: String) { Log.e(tagOf(owner), message) }

    @JvmStatic fun error(owner: Any, message: String) = logError(owner, message)

    /** Records that the user used [event] (a feature or module name). */
    @JvmStatic fun track(event: String) { Log.i("AnalyticsTracker", "track $event") }

    @JvmStatic fun getLocationPermissions(): Array<String> =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}
