package com.solnotor.mywellness.sdk.android.arch.core

/**
 * The outcome of one remote call: [ApiSuccessResponse] with its body, or [ApiErrorResponse] with
 * a message and the error that caused it (an exception, or the server's error list).
 */
sealed class ApiResponse<T> {
    companion object {
        /** A null [data] is a success with no body, as the legacy clients answer an empty output. */
        @Suppress("UNCHECKED_CAST")
        fun <T> success(data: T?): ApiResponse<T> = ApiSuccessResponse(data as T)

        fun <T> error(error: Throwable): ApiResponse<T> = ApiErrorResponse(error)

        fun <T> failure(error: Throwable): ApiResponse<T> = error(error)

        fun <T> fromException(error: Throwable): ApiResponse<T> = error(error)

        /** A null value becomes an error with no message. */
        fun <T> fromNullable(data: T?): ApiResponse<T> = if (data != null) ApiSuccessResponse(data) else ApiErrorResponse()
    }
}

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>() {
    val data: T get() = body
}

data class ApiErrorResponse<T>(val errorMessage: String = "", val error: Any? = null) : ApiResponse<T>() {
    constructor(exception: Throwable) : this(exception.message ?: "", exception)

    fun message(): String = errorMessage
}
