package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A video on demand. */
data class VodModel(
    val id: String? = null,
    val title: String? = null,
    val trainerId: String? = null,
    val language: String? = null,
    val categoriesId: List<String>? = null,
    val durationInSeconds: Int? = null
)
