/*
 * Adds two extension functions that turn a Retrofit Response or a StandardResponse into an
 * ApiResponse by delegating to getApiResponse. The context for the Retrofit form defaults to null.
 */
package com.solnotor.mywellness.legacy.network.service.base

import android.content.Context
import com.solnotor.mywellness.data.resource.util.getApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse
import retrofit2.Response

// The names under which services call the conversions of data/resource/util.

fun <T> Response<T>.fromRetrofitResponse(context: Context? = null): ApiResponse<T> = getApiResponse(context)

fun <T> StandardResponse<T>.fromBaseResponse(): ApiResponse<T> = getApiResponse()
