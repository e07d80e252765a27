package com.solnotor.mywellness.sdk.android.apis.client.cms.model.family

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data classe for the family account object structure
 *
 * @param ownerUserId : Account owner user id
 * @param serials : List of serials associated to the account
 * @param familyUserIds : List of users who belong to the _family account_
 */
@JsonClass(generateAdapter = true)
public data class FamilyAccount(
    @Json(name = "ownerUserId") val ownerUserId: String?,
    @Json(name = "serials") val serials: List<String>?,
    @Json(name = "familyUserIds") val familyUserIds: List<String>?,
)
