/*
 * Caches subscriptions and products in one private preferences file, keyed by a prefix plus the
 * item id, and uses Gson for the JSON. Subscriptions share a single saved time while each product
 * has its own, so freshness is judged for the whole subscription list but per id for products.
 * Writes use apply, so they reach disk asynchronously.
 */
package com.solnotor.mywellness.payments.local

import android.content.Context
import com.google.gson.Gson
import com.solnotor.mywellness.data.repository.base.storage.Storage
import com.solnotor.mywellness.payments.local.subscription.ProductEntity
import com.solnotor.mywellness.payments.local.subscription.Subscription2

/**
 * Subscriptions and products kept as JSON in preferences, each with the time it was saved; a
 * record older than [MAX_AGE_MS], or none, must be fetched again.
 */
class PaymentsStorage(context: Context) : Storage {
    private val preferences = context.getSharedPreferences("payments_storage", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun addOrUpdateSubscriptions(subscriptions: List<Subscription2>) = preferences.edit().apply {
        subscriptions.forEach { putString(SUBSCRIPTION + it.id, gson.toJson(it)) }
        // One time covers the whole list: saving an empty list still marks subscriptions fresh,
        // and ids missing from the list keep their older JSON.
        putLong(SUBSCRIPTIONS_SAVED, System.currentTimeMillis())
    }.apply()

    fun getSubscription(id: String): Subscription2? =
        preferences.getString(SUBSCRIPTION + id, null)?.let { gson.fromJson(it, Subscription2::class.java) }

    fun mustUpdateSubscriptions() = isOld(SUBSCRIPTIONS_SAVED)

    fun addOrUpdateProducts(products: List<ProductEntity>) = preferences.edit().apply {
        products.forEach {
            putString(PRODUCT + it.id, gson.toJson(it))
            // Each product gets its own saved time, so one stale product does not make the others
            // stale.
            putLong(PRODUCT_SAVED + it.id, System.currentTimeMillis())
        }
    }.apply()

    fun getProduct(id: String): ProductEntity? =
        preferences.getString(PRODUCT + id, null)?.let { gson.fromJson(it, ProductEntity::class.java) }

    fun mustUpdateProduct(id: String) = isOld(PRODUCT_SAVED + id)

    /**
     * A missing key reads as 0, so anything never saved counts as old. A record stays fresh at
     * exactly 3,600,000 ms of age and is old at 3,600,001.
     */
    private fun isOld(key: String) = System.currentTimeMillis() - preferences.getLong(key, 0) > MAX_AGE_MS

    /**
     * Empties the whole file, saved times included, so every record must be fetched again.
     */
    override fun clear() = preferences.edit().clear().apply()

    companion object {
        const val MAX_AGE_MS = 60 * 60 * 1000L
        private const val SUBSCRIPTION = "subscription_"
        private const val SUBSCRIPTIONS_SAVED = "subscriptions_saved"
        private const val PRODUCT = "product_"
        private const val PRODUCT_SAVED = "product_saved_"
    }
}
