/*
 * Exposes merge with two further sources here, delegating to the imported mergeLatest.
 */
package com.solnotor.mywellness.extensions.android.lifecycle

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.data.resource.util.merge as mergeLatest

fun <A, B, C> LiveData<A>.merge(b: LiveData<B>, c: LiveData<C>) = mergeLatest(b, c)
