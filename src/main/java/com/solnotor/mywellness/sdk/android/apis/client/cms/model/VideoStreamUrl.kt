package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The address a video streams from. */
data class VideoStreamUrl(
    val url: String? = null
)
