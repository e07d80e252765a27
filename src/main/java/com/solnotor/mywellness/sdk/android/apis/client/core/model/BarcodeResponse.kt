/*
 * Wraps one optional barcode string read from JSON, which defaults to null when missing.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BarcodeResponse(
    @Json(name = "barcode")
    val barcode: String? = null,
)
