// Stand-in for play-services-location's fused location provider (LocationServices,
// FusedLocationProviderClient, LocationRequest, LocationCallback, LocationResult): the real client
// needs Google Play services on a device. This one hands the request to the platform
// LocationManager (GPS provider), so fixes come from the device or Robolectric's location.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class LocationRequest {
    var interval: Long = 3_600_000L
    var fastestInterval: Long = 600_000L
    var maxWaitTime: Long = 0L
    var smallestDisplacement: Float = 0f
    var expirationTime: Long = Long.MAX_VALUE

    /**
     * The sum is not capped, so a very long duration overflows; the library's request caps the
     * expiration at Long.MAX_VALUE.
     */
    fun setExpirationDuration(millis: Long) = apply { expirationTime = SystemClock.elapsedRealtime() + millis }
}

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()

    companion object {
        @JvmStatic
        fun create(locations: List<Location>) = LocationResult(locations)
    }
}

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult?) {}
}

class FusedLocationProviderClient(context: Context) {

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        val listener = LocationListener { location -> callback.onLocationResult(LocationResult(listOf(location))) }
        listeners[callback] = listener
        // The platform request takes only interval and displacement, so fastestInterval and
        // maxWaitTime are ignored, unlike the fused client.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, request.smallestDisplacement, listener,
            looper ?: Looper.myLooper() ?: Looper.getMainLooper())
        if (request.expirationTime != Long.MAX_VALUE) Handler(looper ?: Looper.myLooper() ?: Looper.getMainLooper()).postAtTime({ removeLocationUpdates(callback) }, request.expirationTime)
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
    }
}
