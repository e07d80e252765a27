/*
 * Lets a LiveData of Resource be observed with a DataCallback, which is handed straight to observe
 * as the observer.
 */
package com.solnotor.mywellness.domain.common.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.DataCallback

fun <T> LiveData<Resource<T>>.observeResource(owner: LifecycleOwner, callback: DataCallback<T>) = observe(owner, callback)
