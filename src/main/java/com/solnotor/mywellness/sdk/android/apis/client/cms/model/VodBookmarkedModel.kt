package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A video the user bookmarked. */
data class VodBookmarkedModel(
    val vodId: String? = null,
    val bookmarkedOn: String? = null
)
