package com.solnotor.mywellness.sdk.android.apis.model

import com.solnotor.mywellness.sdk.android.common.internalInterface.response.ApiError
import com.squareup.moshi.Json

/**
 * Envelope of a REST answer: the payload under "data", the server's errors under "errors" and an
 * optional reference id that identifies the failure on the server. The date-aware readers of
 * api.service extend it with their payload type, so Gson resolves T from the subclass.
 */
open class BaseResponse<T>(
    @get:JvmName("data") val data: T? = null,
    @Json(name = "errors") val error: List<ApiError>? = null,
    val additionalInfo: String? = null
) {
    val errors: List<ApiError>? get() = error

    fun getData(): T? = data
}
