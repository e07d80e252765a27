package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** An aggregation of contents. */
data class ContentAggregatorModel(
    val id: String? = null,
    val title: String? = null,
    val contents: List<ContentBoxModel>? = null
)
