package com.solnotor.mywellness.payments.local.subscription

/** A product as the app stores it. */
data class ProductEntity(
    val id: String = "",
    val facilityId: String = "",
    val name: String = "",
    val description: String = "",
    val images: List<String> = emptyList(),
    val price: Price? = null,
    val currency: String = "",
    val interval: String = "",
    val intervalCount: Int = 0,
    val permissions: List<Permission> = emptyList()
)
