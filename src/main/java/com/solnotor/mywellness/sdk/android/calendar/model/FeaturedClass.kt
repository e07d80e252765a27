package com.solnotor.mywellness.sdk.android.calendar.model

/** A class that a facility suggests. */
class FeaturedClass(
    val id: String = "",
    val name: String? = null,
    val description: String? = null,
    val pictureUrl: String? = null
)
