package com.solnotor.mywellness.sdk.android.arch.core

import androidx.lifecycle.Observer

/**
 * Observes a [Resource] and hands each state to a callback: loading to [onLoading], success to
 * [onSuccess] and error to [onError]. The success and error callbacks that a caller does not
 * override pass on to their other names ([onUpdateSuccess], [onDataChanged]; [onUpdateFailure],
 * [onFailure]), so whichever one is overridden runs once.
 */
interface DataCallback<T> : Observer<Resource<T>> {

    override fun onChanged(value: Resource<T>) {
        when (value.status) {
            ResourceStatus.LOADING -> onLoading()
            @Suppress("UNCHECKED_CAST")
            ResourceStatus.SUCCESS -> onSuccess(value.data as T)
            ResourceStatus.ERROR -> onError(value.data, value.message ?: "")
        }
    }

    fun onLoading() {}

    fun onSuccess(data: T) = onUpdateSuccess(data)

    fun onUpdateSuccess(data: T) = onDataChanged(data)

    fun onDataChanged(data: T) {}

    fun onError(data: T?, message: String) = onUpdateFailure(data, message)

    fun onUpdateFailure(data: T?, message: String) = onFailure(null, message)

    fun onFailure(error: String?, message: String) {}
}

/** [DataCallback] for callers that extend a class. */
abstract class ResourceObserver<T> : DataCallback<T>
