/*
 * Holds the optional SSO token from a JSON response, which defaults to null when absent.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthSsoResponse(
    @Json(name = "ssoAuthToken")
    val ssoAuthToken: String? = null,
)
