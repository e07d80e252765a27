package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The booking of an event. */
data class EventBookRequest(
    val notes: String? = null
)
