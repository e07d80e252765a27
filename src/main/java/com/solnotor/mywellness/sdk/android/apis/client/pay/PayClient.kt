package com.solnotor.mywellness.sdk.android.apis.client.pay

import com.solnotor.mywellness.sdk.android.apis.client.pay.api.CheckoutApi
import com.solnotor.mywellness.sdk.android.apis.client.pay.api.PermissionsApi
import com.solnotor.mywellness.sdk.android.apis.client.pay.api.ProductsApi
import com.solnotor.mywellness.sdk.android.apis.client.pay.api.SubscriptionsApi
import com.solnotor.mywellness.v.api.base.BaseApiClient

/**
 * The client of the pay service (products, subscriptions, permissions, checkout). One instance is
 * kept for the process: [createClient] replaces it and [client] reads it.
 */
class PayClient private constructor(baseUrl: String) : BaseApiClient(baseUrl) {

    fun productsApi(): ProductsApi = retrofit.create(ProductsApi::class.java)

    fun subscriptionsApi(): SubscriptionsApi = retrofit.create(SubscriptionsApi::class.java)

    fun permissionsApi(): PermissionsApi = retrofit.create(PermissionsApi::class.java)

    fun checkoutApi(): CheckoutApi = retrofit.create(CheckoutApi::class.java)

    companion object {
        @Volatile
        var client: PayClient? = null
            private set

        fun createClient(baseUrl: String): PayClient = PayClient(baseUrl).also { client = it }
    }
}
