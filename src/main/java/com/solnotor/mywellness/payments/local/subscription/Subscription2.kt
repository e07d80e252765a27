/*
 * Gives the stored subscription type a second name in this package.
 */
package com.solnotor.mywellness.payments.local.subscription

/**
 * Both names refer to the same class, so values pass between them without conversion.
 */
typealias Subscription2 = Subscription
