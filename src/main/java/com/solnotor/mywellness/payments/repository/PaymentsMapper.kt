/*
 * Maps the pay service's subscription and product models into the app's stored entities. Product
 * fields are copied flat into the subscription record, and each date text is parsed by one private
 * helper.
 */
package com.solnotor.mywellness.payments.repository

import com.solnotor.mywellness.payments.local.subscription.ProductEntity
import com.solnotor.mywellness.payments.local.subscription.Subscription2
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Turns the pay service's models into stored ones; a record without id gives null. Dates are UTC ISO-8601 texts. */
object PaymentsMapper {

    /**
     * An empty id stops the chain at takeIf, so null is returned. Otherwise run makes the
     * pay-service record the receiver, and its fields are read without a prefix.
     */
    fun toEntity(subscription: Subscription): Subscription2? = subscription.takeIf { it.id.isNotEmpty() }?.run {
        // With no product, the texts and lists become empty, price becomes null and intervalCount
        // becomes 0. The currency is taken from the price, so it is empty whenever price is null.
        Subscription2(
            id = id,
            userId = userId,
            facilityId = facilityId,
            subscriptionId = subscriptionId,
            status = status,
            startDate = date(startDate),
            currentPeriodStart = date(currentPeriodStart),
            currentPeriodEnd = date(currentPeriodEnd),
            expirationTime = date(expirationTime),
            name = product?.name.orEmpty(),
            description = product?.description.orEmpty(),
            images = product?.images.orEmpty(),
            price = product?.price,
            currency = product?.price?.currency.orEmpty(),
            interval = product?.interval.orEmpty(),
            intervalCount = product?.intervalCount ?: 0,
            trialStart = date(trialStart),
            trialEnd = date(trialEnd),
            paymentMethod = paymentMethod,
            permissions = product?.permissions.orEmpty()
        )
    }

    /**
     * The arguments are positional, so they must keep ProductEntity's constructor order: id,
     * facilityId, name, description, images, price, currency, interval, intervalCount,
     * permissions.
     */
    fun toEntity(product: Product): ProductEntity? = product.takeIf { it.id.isNotEmpty() }?.run {
        ProductEntity(id, facilityId, name, description, images, price, price?.currency.orEmpty(), interval, intervalCount, permissions)
    }

    /**
     * A null text gives null. A new formatter is built on each call, since SimpleDateFormat is not
     * thread-safe.
     */
    private fun date(text: String?): Date? = text?.let {
        // The pattern expects a literal trailing Z, with seconds and no fraction. Any other text
        // makes parse throw ParseException, which leaves toEntity uncaught.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)
    }
}
