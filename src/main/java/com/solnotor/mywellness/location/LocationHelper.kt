/*
 * Wraps the fused location provider client so that each request gives back a LiveData of
 * locations. It keeps one bundle per request, holding the returned stream, the registered callback
 * and an optional tag, so updates can later be stopped by stream, by tag or all at once. When the
 * config sets fastestInterval, the raw stream is merged with a delayed null so observers learn
 * that no fix arrived in time. Callers must keep the returned LiveData or tag to stop the updates.
 */
package com.solnotor.mywellness.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.solnotor.mywellness.common.extensions.livedata.LiveDataMerger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class LocationHelper(context : Context) : LocationProvider {

    private val locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Removal looks up entries here by LiveData identity or by tag, then unregisters the entry's
     * callback.
     */
    private val listeners = ArrayList<ListenerBundle>()

    /**
     * A null config, or a null field, leaves the LocationRequest default in place. The interval is
     * written to both interval and fastestInterval, so 5000 sets both to 5000 ms. The config's own
     * fastestInterval is not applied here; it is used only as the timeout.
     */
    private fun createLocationRequest(config:LocationRequestConfig? = null): LocationRequest {
        return LocationRequest().apply {
            config?.interval?.let {
                interval = it
                fastestInterval = it
            }
            config?.maxWaitTime?.let { maxWaitTime = it }
            config?.smallestDisplacement?.let { smallestDisplacement = it }
            config?.expirationDuration?.let { setExpirationDuration(it) }
        }
    }

    /**
     * Once observed, waits timeout ms on the IO dispatcher and then emits a single null.
     */
    private fun createLocationInvalidLiveData(timeout:Long) = liveData(Dispatchers.IO) {
        delay(timeout)
        emit(null)
    }

    @SuppressLint("MissingPermission")
    override fun createLocationUpdateLiveData(config:LocationRequestConfig?,tag: String?): LiveData<Location?> {
        val locationLiveData = MutableLiveData<Location?>()
        val callback = object:LocationCallback(){
            override fun onLocationResult(result: LocationResult?) {
                // A null result is pushed as a null location.
                locationLiveData.value = result?.lastLocation
            }
        }
        // With fastestInterval 10000, observers get null after 10 s if no fix has arrived. Without
        // fastestInterval the raw stream is returned.
        val stream = config?.fastestInterval?.let {
            val merged = LiveDataMerger.merge(locationLiveData,createLocationInvalidLiveData(it))
            MediatorLiveData<Location?>().apply {
                addSource(merged) { location ->
                    // The timeout's null is ignored once a real location is available
                    if (location != null || locationLiveData.value == null) {
                        value = location
                    }
                }
            }
        } ?: locationLiveData
        // Registered before requesting, so removal by the returned LiveData or tag can find the
        // callback.
        listeners.add(ListenerBundle(stream,callback,tag))
        // A null Looper is passed, so the client chooses the thread that receives the callbacks.
        locationClient.requestLocationUpdates(createLocationRequest(config), callback,null)
        return stream
    }

    /**
     * Holds the lock on this while unregistering every callback and emptying the list.
     */
    fun removeAllUpdates(){
        synchronized(this){
            listeners.forEach {
                locationClient.removeLocationUpdates(it.callback)
            }
            listeners.clear()
        }
    }

    /**
     * Only the first matching entry is removed. An unknown LiveData does nothing.
     */
    fun removeUpdates(liveData: LiveData<Location?>){
        listeners.find { it.liveData == liveData }?.let {
            locationClient.removeLocationUpdates(it.callback)
            listeners.remove(it)
        }
    }

    /**
     * A null tag matches the first untagged entry. With duplicate tags, only the first entry is
     * removed.
     */
    fun removeUpdatesByTag(tag: String?){
        listeners.find { it.tag == tag }?.let {
            locationClient.removeLocationUpdates(it.callback)
            listeners.remove(it)
        }
    }

    private data class ListenerBundle(val liveData: LiveData<*>,
                                      val callback: LocationCallback,
                                      val tag: String?)
}
