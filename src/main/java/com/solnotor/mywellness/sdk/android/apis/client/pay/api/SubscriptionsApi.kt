/*
 * Declares the pay service's subscription calls: list, read, delete and a change of payment
 * method, each keyed by the subscription's external reference.
 */
package com.solnotor.mywellness.sdk.android.apis.client.pay.api

import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Checkout
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.PaymentMethodBody
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SubscriptionsApi {
    /**
     * A null active is left out of the query, so no active filter is sent. True or false are sent
     * as written.
     */
    @GET("subscriptions")
    suspend fun getSubscriptions(@Query("active") active: Boolean?): Response<BaseResponse<List<Subscription>>>

    @GET("subscriptions/{externalReference}")
    suspend fun getSubscription(@Path("externalReference") externalReference: String): Response<BaseResponse<Subscription>>

    /**
     * The answer carries a Subscription body, read like the one from getSubscription.
     */
    @DELETE("subscriptions/{externalReference}")
    suspend fun deleteSubscription(@Path("externalReference") externalReference: String): Response<BaseResponse<Subscription>>

    /**
     * The answer is a Checkout, the same type that a new checkout returns, with its id and status.
     */
    @PUT("subscriptions/{externalReference}/paymentMethod")
    suspend fun changePaymentMethod(
        @Path("externalReference") externalReference: String,
        @Body paymentMethodBody: PaymentMethodBody
    ): Response<BaseResponse<Checkout>>
}
