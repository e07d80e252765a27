package com.solnotor.mywellness.sdk.android.apis.client.pay.model

import com.solnotor.mywellness.payments.local.subscription.PaymentMethod

/** A user's subscription to a [product] as the pay service sends it; dates are ISO-8601 texts. */
data class Subscription(
    val id: String = "",
    val userId: String = "",
    val facilityId: String = "",
    val subscriptionId: String = "",
    val status: String = "",
    val startDate: String? = null,
    val currentPeriodStart: String? = null,
    val currentPeriodEnd: String? = null,
    val expirationTime: String? = null,
    val trialStart: String? = null,
    val trialEnd: String? = null,
    val product: Product? = null,
    val paymentMethod: PaymentMethod? = null
)
