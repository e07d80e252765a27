/*
 * Describes one log entry sent as a JSON object: a message, a log level, a facility id and two
 * string-to-string maps, any of which may be null.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplicationLog(
    @Json(name = "message")
    val message: String?,
    @Json(name = "logLevel")
    val logLevel: String?,
    @Json(name = "facilityId")
    val facilityId: String?,
    @Json(name = "deviceData")
    val deviceData: Map<String, String>?,
    @Json(name = "eventData")
    val eventData: Map<String, String>?,
)
