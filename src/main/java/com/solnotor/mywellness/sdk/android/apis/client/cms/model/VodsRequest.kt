package com.solnotor.mywellness.sdk.android.apis.client.cms.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of the VOD search. from and to are required; VodsRequestJsonAdapter reads and writes it.
 */
@JsonClass(generateAdapter = true)
data class VodsRequest(
    @Json(name = "categoriesId") val categoriesId: List<String>? = null,
    @Json(name = "mandatoryCategoriesId") val mandatoryCategoriesId: List<String>? = null,
    @Json(name = "from") val from: Int,
    @Json(name = "to") val to: Int,
    @Json(name = "trainerId") val trainerId: String? = null,
    @Json(name = "language") val language: String? = null,
    @Json(name = "date") val date: Int? = null,
    @Json(name = "views") val views: Int? = null,
    @Json(name = "sortByPublishedOn") val sortByPublishedOn: Int? = null,
    @Json(name = "vodIds") val vodIds: List<String>? = null
)
