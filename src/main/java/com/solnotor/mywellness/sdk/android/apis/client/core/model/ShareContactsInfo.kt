/*
 * Holds a user's contact-sharing choice for one facility as an immutable Moshi-mapped record.
 * Every field defaults to false or an empty string, so absent keys never become null.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareContactsInfo(
    @Json(name = "userMarketingActivities")
    val userMarketingActivities: Boolean = false,
    @Json(name = "userId")
    val userId: String = "",
    @Json(name = "facilityId")
    val facilityId: String = "",
    @Json(name = "email")
    val email: String = "",
    @Json(name = "phoneNumber")
    val phoneNumber: String = "",
    @Json(name = "notes")
    val notes: String = ""
)
