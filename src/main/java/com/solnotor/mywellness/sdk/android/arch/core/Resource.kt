package com.solnotor.mywellness.sdk.android.arch.core

/** The state of a loaded value: loading, success or error. */
enum class ResourceStatus { SUCCESS, ERROR, LOADING }

/**
 * A value together with its loading [status]; an error carries a [message] and, when it came from
 * an exception, that [error].
 */
data class Resource<T>(val status: ResourceStatus, val data: T?, var message: String?, val error: Throwable? = null) {

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)

        fun <T> error(message: String?, data: T? = null): Resource<T> = Resource(ResourceStatus.ERROR, data, message)

        fun <T> error(error: Throwable, data: T? = null): Resource<T> = Resource(ResourceStatus.ERROR, data, error.message, error)

        fun <T> loading(data: T? = null): Resource<T> = Resource(ResourceStatus.LOADING, data, null)
    }
}
