/*
 * Holds one optional JSON field, messageId, which defaults to null when absent.
 */
package com.solnotor.mywellness.sdk.android.apis.client.mywellness.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FeedbackResponse(
    @Json(name = "messageId")
    public val messageId: String? = null
)
