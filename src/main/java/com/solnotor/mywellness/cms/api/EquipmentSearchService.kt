/*
 * Declares one suspend Retrofit call that posts equipment search criteria.
 */
package com.solnotor.mywellness.cms.api

import com.solnotor.mywellness.sdk.android.apis.model.cms.EquipmentCategories
import com.solnotor.mywellness.sdk.android.apis.model.cms.SearchEquipmentRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit2 service used to interact with the CMS datamodel.
 */
interface EquipmentSearchService {

    /**
     * Sends an authorization header instead of the channel header. It returns EquipmentCategories
     * directly, not wrapped in BaseResponse.
     */
    @POST("api/equipment/search")
    suspend fun searchEquipment(
        @Header("authorization") authorization: String,
        @Body request: SearchEquipmentRequest
    ): Response<EquipmentCategories>
}
