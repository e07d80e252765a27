/*
 * Declares the pay service's checkout call. It posts the product, customer, billing address and
 * payment token, and answers with the checkout's id and status.
 */
package com.solnotor.mywellness.sdk.android.apis.client.pay.api

import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Checkout
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.CheckoutBody
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CheckoutApi {
    @POST("checkout")
    suspend fun checkout(@Body checkoutBody: CheckoutBody): Response<BaseResponse<Checkout>>
}
