/*
 * Holds the images list, image, video and description of a content abstract read from JSON; each
 * property is nullable, so an absent key becomes null.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.contentaggregator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ImageItem

@JsonClass(generateAdapter = true)
data class Abstract(
    @Json(name = "images") val images: List<ImageItem>?,
    @Json(name = "image") val image: String?,
    @Json(name = "video") val video: String?,
    @Json(name = "description") val description: String?
)
