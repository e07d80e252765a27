/*
 * Holds one subscription record as an immutable value, covering its identifiers, status, billing
 * period and trial dates, display details, price, interval, payment method and permissions.
 */
package com.solnotor.mywellness.payments.local.subscription

import java.util.Date

/**
 * Every property has a default, so the JVM class also gets a no-argument constructor; missing
 * dates, price and payment method stay null, while strings and lists start empty.
 */
data class Subscription(
    val id: String = "",
    val userId: String = "",
    val facilityId: String = "",
    val subscriptionId: String = "",
    val status: String = "",
    val startDate: Date? = null,
    val currentPeriodStart: Date? = null,
    val currentPeriodEnd: Date? = null,
    val expirationTime: Date? = null,
    val name: String = "",
    val description: String = "",
    val images: List<String> = emptyList(),
    val price: Price? = null,
    val currency: String = "",
    val interval: String = "",
    val intervalCount: Int = 0,
    val trialStart: Date? = null,
    val trialEnd: Date? = null,
    val paymentMethod: PaymentMethod? = null,
    val permissions: List<Permission> = emptyList()
) {
    companion object {

    }
}
