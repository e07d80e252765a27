package com.solnotor.mywellness.payments.repository

import com.solnotor.mywellness.payments.local.subscription.ProductEntity
import com.solnotor.mywellness.payments.local.subscription.Subscription2
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription
import java.time.Instant
import java.util.Date

/** Turns the pay service's models into stored ones; a record without id gives null. */
object PaymentsMapper {

    fun toEntity(subscription: Subscription): Subscription2? = subscription.takeIf { it.id.isNotEmpty() }?.run {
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

    fun toEntity(product: Product): ProductEntity? = product.takeIf { it.id.isNotEmpty() }?.run {
        ProductEntity(id, facilityId, name, description, images, price, price?.currency.orEmpty(), interval, intervalCount, permissions)
    }

    private fun date(text: String?): Date? = text?.let { Date.from(Instant.parse(it)) }
}
