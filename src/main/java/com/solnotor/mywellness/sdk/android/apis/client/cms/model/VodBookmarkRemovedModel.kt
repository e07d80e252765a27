package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A removed bookmark. */
data class VodBookmarkRemovedModel(
    val vodId: String? = null,
    val removed: Boolean? = null
)
