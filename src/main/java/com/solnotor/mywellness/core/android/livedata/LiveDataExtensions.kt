/*
 * Forwards merge on a LiveData, with the receiver first, to the shared resource merge helper.
 */
package com.solnotor.mywellness.core.android.livedata

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.data.resource.util.merge as mergeAll

fun <T> LiveData<T>.merge(vararg others: LiveData<out T>) = mergeAll(*others)
