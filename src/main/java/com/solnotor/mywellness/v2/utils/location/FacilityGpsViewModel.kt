package com.solnotor.mywellness.v2.utils.location

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.facility.repository.FacilityRepository
import com.solnotor.mywellness.location.LocationHelper
import com.solnotor.mywellness.location.LocationRequestConfig
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.sdk.android.core.model.SelectedFacility
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.x.facility.remote.FacilityService

/**
 * Picks facilities from the device position: one location fix from [LocationHelper] (null when
 * none arrives within [LOCATION_TIMEOUT_MS]), then the repository's nearby search around it,
 * nearest first.
 */
class FacilityGpsViewModel : ViewModel() {

    private var locationHelper: LocationHelper? = null

    override fun onCleared() {
        locationHelper?.removeAllUpdates()
    }

    private fun repository(context: Context) = FacilityRepository(FacilityService(context, AppUtils), FacilityStorage(context))

    // The first fix, or null at the timeout; the updates stop once either is known
    private fun firstLocation(context: Context): LiveData<Location?> {
        val helper = locationHelper ?: LocationHelper(context).also { locationHelper = it }
        val updates = helper.createLocationUpdateLiveData(LocationRequestConfig {
            interval = LOCATION_INTERVAL_MS
            fastestInterval = LOCATION_TIMEOUT_MS
        })
        return MediatorLiveData<Location?>().apply {
            addSource(updates) { location ->
                removeSource(updates)
                helper.removeAllUpdates()
                value = location
            }
        }
    }

    // The first facility of a finished search that passes the filter, or null
    private fun pick(search: LiveData<Resource<List<SelectedFacility>>>, filter: (SelectedFacility) -> Boolean): LiveData<SelectedFacility?> =
        MediatorLiveData<SelectedFacility?>().apply {
            addSource(search) { resource ->
                if (resource.status != ResourceStatus.LOADING) {
                    removeSource(search)
                    value = resource.data?.firstOrNull(filter)
                }
            }
        }

    /** The facility nearest to the device (of the chain, when chainId is set), or null when there is no fix or none is near. */
    fun loadSelectedFacility(chainId: String, context: Context): LiveData<SelectedFacility?> =
        Transformations.switchMap(firstLocation(context)) { location ->
            if (location == null) MutableLiveData(null)
            else pick(repository(context).searchFacilityByLocation(location.latitude, location.longitude, filterChainId = chainId)) { true }
        }

    /** The nearest of the user's facilities at the device position when it is not facilityId; null otherwise. */
    @Suppress("UNCHECKED_CAST")
    fun getFacilityLiveData(facilityId: String, facilities: List<LocalFacility>, context: Context): LiveData<SelectedFacility> =
        Transformations.switchMap(firstLocation(context)) { location ->
            val userFacilityIds = facilities.map { it.facilityId }
            if (location == null) MutableLiveData(null)
            else pick(repository(context).searchFacilityByLocation(location.latitude, location.longitude, AT_FACILITY_RADIUS_M)) {
                it.facilityId in userFacilityIds && it.facilityId != facilityId
            }
        } as LiveData<SelectedFacility>

    companion object {
        const val LOCATION_INTERVAL_MS = 1000L
        const val LOCATION_TIMEOUT_MS = 10_000L
        const val AT_FACILITY_RADIUS_M = 200
    }
}
