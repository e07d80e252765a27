/*
 * Forwards LiveData observing and combining to the data resource utilities, so callers here use
 * one import path.
 */
package com.solnotor.mywellness.presentation.common.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback
import com.solnotor.mywellness.data.resource.util.observeValue as observeEach
import com.solnotor.mywellness.data.resource.util.pairWith as pairLatest
import com.solnotor.mywellness.data.resource.util.tripleWith as tripleLatest

/**
 * Passes the DataCallback straight to observe as the observer.
 */
fun <T> LiveData<Resource<T>>.observeResource(owner: LifecycleOwner, callback: DataCallback<T>) = observe(owner, callback)

/**
 * The aliased imports make these calls reach the utility functions instead of recursing into
 * themselves.
 */
fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, block: (T) -> Unit) = observeEach(owner, block)

fun <A, B> LiveData<A>.pairWith(b: LiveData<B>) = pairLatest(b)

fun <A, B, C> LiveData<A>.tripleWith(b: LiveData<B>, c: LiveData<C>) = tripleLatest(b, c)
