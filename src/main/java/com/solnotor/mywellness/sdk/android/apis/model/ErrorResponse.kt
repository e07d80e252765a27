package com.solnotor.mywellness.sdk.android.apis.model

/** The flat error body some services answer with. */
data class ErrorResponse(val message: String? = null, val error: String? = null)
