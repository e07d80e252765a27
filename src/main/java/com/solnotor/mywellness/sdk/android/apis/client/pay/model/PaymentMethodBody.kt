/*
 * Body of a payment method change: the payment type and its token.
 */
package com.solnotor.mywellness.sdk.android.apis.client.pay.model

data class PaymentMethodBody(val paymentType: String, val token: String)
