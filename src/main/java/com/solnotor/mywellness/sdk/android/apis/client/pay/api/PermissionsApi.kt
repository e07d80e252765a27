/*
 * Declares the pay service's permission checks. Both calls answer Response<Unit>, so the outcome
 * is carried by the HTTP status alone.
 */
package com.solnotor.mywellness.sdk.android.apis.client.pay.api

import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ProductQuery
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PermissionsApi {
    /**
     * Retrofit sends the enum's name as the executionMode query value.
     */
    @GET("permissions/check")
    suspend fun checkPermission(
        @Query("executionMode") query: ProductQuery,
        @Query("facilityId") facilityId: String
    ): Response<Unit>

    @GET("permissions/canShowPay")
    suspend fun canShowPay(): Response<Unit>
}
