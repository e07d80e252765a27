/*
 * Contract for getting location updates as LiveData, with optional request settings and a tag.
 */
package com.solnotor.mywellness.location

import android.location.Location
import androidx.lifecycle.LiveData

interface LocationProvider {

    fun createLocationUpdateLiveData(config: LocationRequestConfig? = null, tag: String? = null): LiveData<Location?>
}
