package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A CMS content category. */
data class CategoryModel(
    val id: String? = null,
    val name: String? = null
)
