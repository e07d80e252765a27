/*
 * Holds one content aggregator's detail, where the type parameter T is the element type of
 * entities. The Json annotations map contentType, entities and images to differently named keys.
 * Every property is nullable.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.contentaggregator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ImageItem

@JsonClass(generateAdapter = true)
data class ContentAggregatorDetailData<T>(
    @Json(name = "id") val id: String?,
    @Json(name = "aggregatorContentType") val contentType: String?,
    @Json(name = "label") val label: String?,
    @Json(name = "tags") val tags: List<String>?,
    @Json(name = "contentAggregationsEntities") val entities: List<T>?,
    @Json(name = "suggestionId") val suggestionId: String?,
    @Json(name = "image") val image: String?,
    @Json(name = "imageResolutions") val images: List<ImageItem>?
)
