/*
 * Pairs two LiveData Resource streams through the data-layer zipPair, which is imported under
 * another name so this function does not call itself.
 */
package com.solnotor.mywellness.base.core.data.livedata

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.data.resource.util.zipPair as zipResources

fun <A, B> zipPair(a: LiveData<Resource<A>>, b: LiveData<Resource<B>>) = zipResources(a, b)
