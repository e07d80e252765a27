package com.solnotor.mywellness.sdk.android.common.internalInterface.response

/** The typed output of a request: its data, or the errors the server listed. */
open class StandardResponse<T>(val data: T? = null, val errors: List<ApiError> = emptyList())
