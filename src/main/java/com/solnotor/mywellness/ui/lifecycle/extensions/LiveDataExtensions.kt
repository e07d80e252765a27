package com.solnotor.mywellness.ui.lifecycle.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import com.solnotor.mywellness.data.resource.util.observeNotNull as observeEach

fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, block: (T & Any) -> Unit) = observeEach(owner, block)
