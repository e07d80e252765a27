/*
 * Turns Retrofit and StandardResponse results into the arch core ApiResponse by delegating to
 * getApiResponse, adding nothing of its own.
 */
package com.solnotor.mywellness.shared.api.resource.util

import android.content.Context
import com.solnotor.mywellness.data.resource.util.getApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse
import retrofit2.Response

// The names under which services call the conversions of data/resource/util.

fun <T> fromRetrofitResponse(response: Response<T>, context: Context? = null): ApiResponse<T> = response.getApiResponse(context)

/**
 * Unlike the Retrofit form, this one takes no Context.
 */
fun <T> fromStandardResponse(response: StandardResponse<T>): ApiResponse<T> = response.getApiResponse()
