/*
 * Forwards combineAll over an array of Resource LiveData to the data layer's combineAll, which is
 * imported under another name.
 */
package com.solnotor.mywellness.common.base.data.livedata

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.data.resource.util.combineAll as combineResources

fun combineAll(datas: Array<out LiveData<out Resource<*>>>) = combineResources(datas)
