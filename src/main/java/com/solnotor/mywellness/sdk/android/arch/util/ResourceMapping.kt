package com.solnotor.mywellness.sdk.android.arch.util

import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.Resource

/** A success becomes success of [transform]'s result; an error keeps its message. */
fun <T, R> ApiResponse<T>.mapResource(transform: (T) -> R): Resource<R> = when (this) {
    is ApiSuccessResponse -> Resource.success(transform(body))
    is ApiErrorResponse -> Resource.error(message())
}
