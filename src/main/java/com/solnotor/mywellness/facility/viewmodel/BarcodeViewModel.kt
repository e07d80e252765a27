/*
 * Sends a scanned barcode for saving and reads a facility's stored barcode back, both through one
 * repository that is built from the application context on first use and dropped in onCleared.
 * Each result of a save passes through BarcodeErrorMapper before observers see it.
 */
package com.solnotor.mywellness.facility.viewmodel

import android.content.Context
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.repository.FacilityRepository
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeBody
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeResponse
import com.solnotor.mywellness.base.common.livedata.resource.Resource
import com.solnotor.mywellness.base.common.livedata.resource.ResourceStatus
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import com.solnotor.mywellness.x.facility.remote.FacilityService
import retrofit2.HttpException

internal open class BarcodeViewModel : ViewModel() {

    /**
     * Null until the first getRepository call, and null again after onCleared.
     */
    private var repository: FacilityRepository? = null

    override fun onCleared() {
        repository = null
        InterfaceFactory.clear()
    }

    fun scanBarcode(context: Context, facilityId: String, barcode: String): LiveData<Resource<Unit>> {
        // Transformations.map runs the mapper on every Resource the save emits. Loading and
        // success values pass through unchanged, and only errors get a message.
        return Transformations.map(getRepository(context).saveBarcode(BarcodeBody(facilityId, barcode)), BarcodeErrorMapper(context))
    }

    protected fun getRepository(context: Context): FacilityRepository {
        return repository ?: synchronized(this) {
            // Only the application context is kept, so the cached repository never holds on to the
            // Activity or Fragment context passed in.
            val appContext = context.applicationContext
            val service = FacilityService(appContext, AppUtils)
            val storage = FacilityStorage(appContext)
            FacilityRepository(service, storage).also { repository = it }
        }
    }

    fun fetchBarcodeResult(context: Context, facilityId: String, refresh: Boolean): LiveData<Resource<BarcodeResponse>> {
        return getRepository(context).getBarcode(facilityId, refresh)
    }

    internal class BarcodeErrorMapper(private val context: Context) : Function<Resource<Unit>, Resource<Unit>> {

        override fun apply(input: Resource<Unit>): Resource<Unit> {
            // Changes the message on the incoming Resource in place and returns that same object.
            // HTTP 409 gets its own string. Every other HTTP code, and any error that is not an
            // HttpException, gets the generic string.
            if (input.status == ResourceStatus.ERROR) {
                val errorMessage = if (input.error is HttpException) {
                    if ((input.error as HttpException).code() == 409) {
                        context.getString(R.string.barcode_input_error_409_description)
                    } else {
                        context.getString(R.string.barcode_input_error_description)
                    }
                } else {
                    context.getString(R.string.barcode_input_error_description)
                }
                input.message = errorMessage
            }
            return input
        }
    }
}
