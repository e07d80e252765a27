package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The content uris an aggregation lists. */
data class AggregatorContentsUriBody(
    val uris: List<String>? = null
)
