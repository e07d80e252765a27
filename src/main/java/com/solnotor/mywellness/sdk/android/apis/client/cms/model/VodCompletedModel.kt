package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** A video the user watched to the end. */
data class VodCompletedModel(
    val vodId: String? = null,
    val completedOn: String? = null
)
