package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** Criteria of an event search: categories, text in the title and the page from..to. */
data class EventsSearchBody(
    val categoriesId: List<String>? = null,
    val text: String? = null,
    val from: Int? = null,
    val to: Int? = null
)
