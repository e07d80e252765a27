/*
 * Forwards observeValue to the resource util's observeValue, passing owner and block through
 * unchanged.
 */
package com.solnotor.mywellness.shared.android.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import com.solnotor.mywellness.data.resource.util.observeValue as observeEach

fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, block: (T) -> Unit) = observeEach(owner, block)
