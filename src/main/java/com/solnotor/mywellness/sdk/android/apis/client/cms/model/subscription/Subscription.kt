/*
 * Models one subscription record mapped to JSON by key name. Every field is nullable except
 * activeSubscription, and the last four fields have defaults that SubscriptionJsonAdapter applies
 * when their keys are absent.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * startDate and endDate are plain Int values, while activatedOnUtc needs a Date adapter registered
 * on the Moshi instance.
 */
@JsonClass(generateAdapter = true)
data class Subscription(
    @Json(name = "activationEmail") val activationEmail: String?,
    @Json(name = "orderId") val orderId: String?,
    @Json(name = "channelId") val channelId: String?,
    @Json(name = "channelIds") val channelIds: List<String>?,
    @Json(name = "startDate") val startDate: Int?,
    @Json(name = "endDate") val endDate: Int?,
    @Json(name = "status") val status: String?,
    @Json(name = "contentType") val contentType: String?,
    @Json(name = "tags") val tags: List<String>?,
    @Json(name = "activeSubscription") val activeSubscription: Boolean = true,
    @Json(name = "skuName") val skuName:String? = null,
    @Json(name = "features") val features:List<String>? = null,
    @Json(name = "activatedOnUtc") val activatedOnUtc: Date? = null
)
