/*
 * Re-exports the data-layer observeChanges extension for LiveData in this package.
 */
package com.solnotor.mywellness.arch.lifecycle.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import com.solnotor.mywellness.data.resource.util.observeChanges as observeEach

/**
 * The import alias makes this call reach the data-layer function rather than this one. It forwards
 * the owner and block unchanged.
 */
fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner, block: (T) -> Unit) = observeEach(owner, block)
