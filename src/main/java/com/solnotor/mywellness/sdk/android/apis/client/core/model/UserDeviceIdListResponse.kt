package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Object containing the whole list of device id registered to the user
 *
 * @property devices Array containing the whole list of device id registered to the user
 */
@JsonClass(generateAdapter = true)
data class UserDeviceIdListResponse(
    @Json(name = "devices")
    val devices: List<String>? = null,
)
