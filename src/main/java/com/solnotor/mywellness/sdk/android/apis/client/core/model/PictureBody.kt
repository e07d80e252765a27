package com.solnotor.mywellness.sdk.android.apis.client.core.model

/** A picture to store, as Base64 text of its bytes. */
data class PictureBody(val content: String)
