package com.solnotor.mywellness.sdk.android.apis.client.pay.model

/** The pay service's answer to a checkout or a change of payment method. */
data class Checkout(val id: String = "", val status: String = "", val subscriptionId: String? = null)
