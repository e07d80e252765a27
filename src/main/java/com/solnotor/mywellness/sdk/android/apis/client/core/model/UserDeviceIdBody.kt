package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body carrying the id of a device.
 *
 * @property deviceId The id of the device.
 */
@JsonClass(generateAdapter = true)
data class UserDeviceIdBody(
    @Json(name = "deviceId")
    val deviceId: String? = null,
)
