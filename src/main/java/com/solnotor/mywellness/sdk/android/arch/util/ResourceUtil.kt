/*
 * Gives ApiResponse a toResource() extension by delegating to the data layer's toResource, which
 * is imported as resourceOf.
 */
package com.solnotor.mywellness.sdk.android.arch.util

import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.data.resource.util.toResource as resourceOf

fun <T> ApiResponse<T>.toResource(): Resource<T> = resourceOf()
