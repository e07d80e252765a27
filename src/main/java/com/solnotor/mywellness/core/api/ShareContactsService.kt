/*
 * Declares one suspend Retrofit call that posts a ShareContactsInfo. Only the HTTP status is read
 * from the reply.
 */
package com.solnotor.mywellness.core.api

import com.solnotor.mywellness.sdk.android.apis.client.core.model.ShareContactsInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ShareContactsService {

    @POST("/v2/ShareContactsInfo/Save")
    suspend fun saveShareContactsInfo(@Body shareContactsInfo: ShareContactsInfo): Response<Unit>
}
