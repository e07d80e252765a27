/*
 * Turns the service's log upload and contact sharing into LiveData that a screen can observe. Each
 * builder runs on the IO dispatcher once it is observed, emits a loading state, waits for the
 * suspending service call and then emits its ApiResponse turned into a Resource.
 */
package com.solnotor.mywellness.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.solnotor.mywellness.core.local.CoreStorage
import com.solnotor.mywellness.core.service.CoreService
import com.solnotor.mywellness.sdk.android.data.resource.Resource
import com.solnotor.mywellness.data.repository.base.BaseRepository
import com.solnotor.mywellness.sdk.android.data.util.toResource
import kotlinx.coroutines.Dispatchers

class CoreRepository(
    storage: CoreStorage,
    service: CoreService
) : BaseRepository<CoreStorage, CoreService>(storage, service) {

    fun sendLog(
        message: String,
        logLevel: String,
        facilityId: String,
        deviceData: Map<String, String>,
        eventData: Map<String, String>
    ): LiveData<Resource<Unit>> = liveData(Dispatchers.IO) {
        // Loading is emitted before the request so observers can show progress while the service
        // call suspends.
        emit(Resource.loading())
        service.sendLog(
            message,
            logLevel,
            facilityId,
            deviceData,
            eventData
        ).also {
            // The service's ApiResponse, mapped by toResource, is the last value this LiveData
            // emits.
            emit(it.toResource())
        }
    }

    fun shareContactsInfo(
        userMarketingActivities: Boolean,
        facilityId: String,
        email: String,
        phoneNumber: String,
        notes: String
    ): LiveData<Resource<Unit>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        service.shareContactsInfo(userMarketingActivities,facilityId, email, phoneNumber, notes).also {
            emit(it.toResource())
        }
    }
}
