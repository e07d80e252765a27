package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A trainer presenting CMS content. */
data class TrainerModel(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val pictureUrl: String? = null
)
