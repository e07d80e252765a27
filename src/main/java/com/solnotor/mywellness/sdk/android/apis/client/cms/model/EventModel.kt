package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A CMS event, with its seats and the user's booking state. */
data class EventModel(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val startDate: String? = null,
    val maxParticipants: Int? = null,
    val booked: Boolean? = null,
    val participants: Int? = null
)
