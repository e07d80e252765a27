package com.solnotor.mywellness.sdk.android.apis.client.meet.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to leaving a meeting; UnJoinResponseJsonAdapter reads and writes it.
 */
@JsonClass(generateAdapter = true)
data class UnJoinResponse(
    @Json(name = "unjoined") val unjoined: Boolean = false
)
