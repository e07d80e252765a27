package com.solnotor.mywellness.common.extensions.livedata

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.data.resource.util.merge

/** Merges sources of one type: every value of each, in the order they arrive. */
object LiveDataMerger {
    fun <T> merge(first: LiveData<T>, vararg others: LiveData<out T>): LiveData<T> = first.merge(*others)
}
