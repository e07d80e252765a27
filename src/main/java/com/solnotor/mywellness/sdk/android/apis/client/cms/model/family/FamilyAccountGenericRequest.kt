package com.solnotor.mywellness.sdk.android.apis.client.cms.model.family

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class holding the userId of a family account request
 *
 * @param userId : The "account" family user id
 */
@JsonClass(generateAdapter = true)
public data class FamilyAccountGenericRequest(
    @Json(name = "userId") val userId: String
)
