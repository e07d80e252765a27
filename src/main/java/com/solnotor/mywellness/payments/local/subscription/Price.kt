package com.solnotor.mywellness.payments.local.subscription

/** An amount in [currency], e.g. 9.99 EUR. */
data class Price(val amount: Double = 0.0, val currency: String = "")
