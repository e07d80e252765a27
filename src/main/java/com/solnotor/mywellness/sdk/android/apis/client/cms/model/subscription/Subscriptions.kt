/*
 * Groups subscription lists by kind, together with the active channel ids and a string-to-string
 * features map; each field is null when its key is missing from the JSON.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so an empty JSON object is enough to build an instance.
 */
@JsonClass(generateAdapter = true)
data class Subscriptions(
    @Json(name = "channelSubscriptions") val channelSubscriptions: List<Subscription>? = null,
    @Json(name = "contentSubscriptions") val contentSubscriptions: List<Subscription>? = null,
    @Json(name = "coachSubscriptions") val coachSubscriptions: List<Subscription>? = null,
    @Json(name = "subscriptions") val subscriptions: List<Subscription>? = null,
    @Json(name = "activeChannelIds") val activeChannelIds: List<String>? = null,
    @Json(name = "featuresTag") val featuresTag:Map<String, String>? = null
)
