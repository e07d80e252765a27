package com.solnotor.mywellness.sdk.android.apis.client.pay.model

import com.solnotor.mywellness.payments.local.subscription.Permission
import com.solnotor.mywellness.payments.local.subscription.Price

/** A product sold by the pay service; a subscription to it grants its [permissions]. */
data class Product(
    val id: String = "",
    val facilityId: String = "",
    val name: String = "",
    val description: String = "",
    val images: List<String> = emptyList(),
    val price: Price? = null,
    val interval: String = "",
    val intervalCount: Int = 0,
    val permissions: List<Permission> = emptyList()
)
