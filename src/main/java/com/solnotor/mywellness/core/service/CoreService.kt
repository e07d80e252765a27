/*
 * Sends requests to the core backend through one shared CoreClient. The init block creates or
 * reuses that client for the address held in a string resource and applies client headers to it.
 * An instance must therefore be built before any call, because getCoreClient asserts that the
 * client exists. Each request applies auth to the client again, builds its body, passes the
 * Retrofit response through fromRetrofitResponse and is wrapped in catchApiResponse.
 */
package com.solnotor.mywellness.core.service

import android.content.Context
import com.solnotor.mywellness.sdk.android.apis.client.core.CoreClient
import com.solnotor.mywellness.sdk.android.apis.client.core.model.ApplicationLog
import com.solnotor.mywellness.sdk.android.apis.client.core.model.PictureBody
import com.solnotor.mywellness.sdk.android.apis.client.core.model.ShareContactsInfo
import com.solnotor.mywellness.sdk.android.data.resource.ApiResponse
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.sdk.android.data.util.fromRetrofitResponse
import com.solnotor.mywellness.shared.resources.R

class CoreService internal constructor(context: Context, config: MyWellnessClientFactory.ClientConfig) :
    MyWellnessClientFactory(context, config) {
    init {
        CoreClient.getOrCreate(
            context.getString(R.string.core_service_address)
        ).also { applyClientHeaders(it) }
    }

    /**
     * Throws a NullPointerException if CoreClient.getInstance() returns null; the getOrCreate call
     * in init is what makes an instance available. Auth is applied on every call, and the result
     * is cast back to CoreClient.
     */
    private fun getCoreClient(): CoreClient = applyAuth(CoreClient.getInstance()!!) as CoreClient
    /**
     * Packs the five arguments into one ApplicationLog body for the account service's application
     * log endpoint.
     */
    suspend fun sendLog(
        message: String,
        logLevel: String,
        facilityId: String,
        deviceData: Map<String, String>,
        eventData: Map<String, String>
    ): ApiResponse<Unit> {
        return catchApiResponse {
            getCoreClient().getAccountService().sendApplicationLog(
                ApplicationLog(
                    message = message,
                    logLevel = logLevel,
                    facilityId = facilityId,
                    deviceData = deviceData,
                    eventData = eventData
                )
            ).fromRetrofitResponse()
        }
    }
    suspend fun shareContactsInfo(
        userMarketingActivities: Boolean,
        facilityId: String,
        email: String,
        phoneNumber: String,
        notes: String
    ): ApiResponse<Unit> {
        return catchApiResponse {
            // The user is named by userEmail, which must be non-null here, while email is the
            // contact address passed by the caller.
            getCoreClient().getShareContactsService().saveShareContactsInfo(
                ShareContactsInfo(
                    userMarketingActivities = userMarketingActivities,
                    userId = userEmail!!,
                    facilityId = facilityId,
                    email = email,
                    phoneNumber = phoneNumber,
                    notes = notes
                )
            ).fromRetrofitResponse()
        }
    }

    /** Whether an account already uses [email]. */
    suspend fun isEmailInUse(email: String) = catchApiResponse {
        getCoreClient().getAccountService().isEmailInUse(email).fromRetrofitResponse()
    }

    /** Stores a picture given as Base64 text; the answer names the stored picture. */
    suspend fun uploadPicture(content: String) = catchApiResponse {
        // Wraps the Base64 text in PictureBody before it is sent to the account service.
        getCoreClient().getAccountService().uploadPicture(PictureBody(content)).fromRetrofitResponse()
    }
}
