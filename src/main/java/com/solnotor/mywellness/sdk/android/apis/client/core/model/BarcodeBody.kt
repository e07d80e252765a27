/*
 * A request body that pairs a facility id with a barcode; both must be non-null strings in JSON.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BarcodeBody(
    @Json(name = "facilityId")
    val facilityId: String,
    @Json(name = "barcode")
    val barcode: String,
)
