/*
 * Zips two resource LiveData streams into pairs through the shared zipPair helper, with the
 * receiver first.
 */
package com.solnotor.mywellness.core.common.data.livedata

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.data.resource.util.zipPair as zipResources

fun <A, B> LiveData<Resource<A>>.zipPair(other: LiveData<Resource<B>>) = zipResources(this, other)
