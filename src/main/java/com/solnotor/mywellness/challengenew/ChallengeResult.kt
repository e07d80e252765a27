package com.solnotor.mywellness.challengenew

import com.solnotor.mywellness.sdk.android.common.internalInterface.response.ApiError

/**
 * Base result of a challenge request.
 */
open class ChallengeResult(var loading: Boolean) {
    /**
     * Stays null unless the service response carried a non-empty error list.
     */
    var errors: List<ApiError>? = null

    fun hasError() = !errors.isNullOrEmpty()
}
