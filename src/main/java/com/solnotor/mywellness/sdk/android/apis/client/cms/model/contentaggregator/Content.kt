/*
 * Holds one content item's id, channel, title, subtitle, author and nested Abstract, all nullable;
 * abstract is the only var, so it can be replaced after parsing.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.contentaggregator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Content(
    @Json(name = "id") val id: String?,
    @Json(name = "channelId") val channelId: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "subtitle") val subtitle: String?,
    @Json(name = "author") val author: String?,
    @Json(name = "abstract") var `abstract`: Abstract?
)
