package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The user's booking of an event. */
data class UserBookingDetails(
    val id: String? = null,
    val eventId: String? = null,
    val booked: Boolean? = null
)
