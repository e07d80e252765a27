package com.solnotor.mywellness.payments.local.subscription

/** How a subscription is paid: the payment [type] and the text that names it, e.g. a card's last digits. */
data class PaymentMethod(val type: String = "", val description: String = "")
