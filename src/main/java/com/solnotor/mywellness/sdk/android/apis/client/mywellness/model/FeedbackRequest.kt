/*
 * Holds the fields of a feedback submission, each nullable and each mapped by @Json to a JSON key
 * of the same name; FeedbackRequestJsonAdapter converts it to and from JSON.
 */
package com.solnotor.mywellness.sdk.android.apis.client.mywellness.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only type and issueType default to an empty string; every other field defaults to null when
 * omitted.
 */
@JsonClass(generateAdapter = true)
public data class FeedbackRequest(
    @Json(name = "type")
    public val type: String? = "",
    @Json(name = "issueType")
    public val issueType: String? = "",
    @Json(name = "name")
    public val name: String? = null,
    @Json(name = "inputName")
    public val inputName: String? = null,
    @Json(name = "email")
    public val email: String? = null,
    @Json(name = "inputEmail")
    public val inputEmail: String? = null,
    @Json(name = "country")
    public val country: String? = null,
    @Json(name = "phoneNumber")
    public val phoneNumber: String? = null,
    @Json(name = "equipmentCode")
    public val equipmentCode: Int? = null,
    @Json(name = "equipmentModel")
    public val equipmentModel: String? = null,
    @Json(name = "equipmentSerial")
    public val equipmentSerial: String? = null,
    @Json(name = "message")
    public val message: String? = null
)
