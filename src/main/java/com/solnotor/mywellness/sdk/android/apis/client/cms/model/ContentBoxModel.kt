package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A box of content shown under a tag. */
data class ContentBoxModel(
    val id: String? = null,
    val title: String? = null,
    val tags: List<String>? = null,
    val url: String? = null
)
