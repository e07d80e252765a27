package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The values videos can be filtered by. */
data class Filters(
    val categories: List<CategoryModel>? = null,
    val languages: List<String>? = null
)
