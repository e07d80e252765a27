package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** An event found by a search, with the user's booking state; its first category is its kind of class. */
data class SearchEventModel(
    val id: String? = null,
    val title: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val categoriesId: List<String>? = null,
    val booked: Boolean? = null,
    val participants: Int? = null
)
