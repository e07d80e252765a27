package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A cookie granting access to static resources until expiresOn. */
data class SignedCookie(
    val name: String? = null,
    val value: String? = null,
    val domain: String? = null,
    val expiresOn: String? = null
)
