package com.solnotor.mywellness.shared.api.resource.util

import android.content.Context
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse
import com.solnotor.mywellness.sdk.android.data.util.fromRetrofitResponse as convertRetrofit
import com.solnotor.mywellness.sdk.android.data.util.fromStandardResponse as convertStandard
import retrofit2.Response

// The names under which the facility service calls the conversions of sdk.android.data.util.

fun <T> fromStandardResponse(response: StandardResponse<T>): ApiResponse<T> = convertStandard(response)

fun <T> fromRetrofitResponse(response: Response<T>, context: Context? = null): ApiResponse<T> = convertRetrofit(response, context)
