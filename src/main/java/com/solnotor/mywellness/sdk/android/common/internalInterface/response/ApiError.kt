package com.solnotor.mywellness.sdk.android.common.internalInterface.response

/** One error reported by the server. */
data class ApiError(val message: String? = null, val field: String? = null) {
    val errorMessage: String get() = message ?: ""

    fun provideError(): String = errorMessage
}
