package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** Asks for a cookie that grants access to the static resources under url. */
data class SignedCookieRequest(
    val url: String? = null
)
