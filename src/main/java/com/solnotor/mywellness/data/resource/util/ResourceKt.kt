/*
 * Converts ApiResponse results into Resource values. Successes carry their data, optionally
 * transformed, and every other response is treated as an ApiErrorResponse.
 */
package com.solnotor.mywellness.data.resource.util

import com.solnotor.mywellness.data.api.resource.model.ApiErrorResponse
import com.solnotor.mywellness.data.api.resource.model.ApiResponse
import com.solnotor.mywellness.data.api.resource.model.ApiSuccessResponse

/**
 * Any non-success is cast to ApiErrorResponse. A Throwable error builds the Resource from the
 * Throwable, and its message is replaced only when errorMessage is non-empty. Any other error
 * builds it from the message string alone.
 */
fun <T> ApiResponse<T>.toResource(): com.solnotor.mywellness.data.api.resource.model.Resource<T> {
    return when (this) {
        is ApiSuccessResponse<T> -> com.solnotor.mywellness.data.api.resource.model.Resource.success(this.data)
        else -> {
            val resourceError = this as ApiErrorResponse
            if (resourceError.error is Throwable) {
                val errorResource = com.solnotor.mywellness.data.api.resource.model.Resource.error<T>(resourceError.error)
                if (resourceError.errorMessage.length > 0) {
                    errorResource.message = resourceError.errorMessage
                }
                errorResource
            } else {
                com.solnotor.mywellness.data.api.resource.model.Resource.error<T>(resourceError.errorMessage)
            }
        }
    }
}

/**
 * transform runs only on success. The error path keeps just errorMessage and drops the error
 * object, even when it is a Throwable.
 */
fun <T, Z : Any> ApiResponse<T>.toResource(transform: (data: T) -> Z): com.solnotor.mywellness.data.api.resource.model.Resource<Z> {
    return when (this) {
        is ApiSuccessResponse<T> -> com.solnotor.mywellness.data.api.resource.model.Resource.success(transform(this.data))
        else -> {
            val resourceError = this as ApiErrorResponse
            com.solnotor.mywellness.data.api.resource.model.Resource.error(resourceError.errorMessage)
        }
    }
}
