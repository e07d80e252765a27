/*
 * Converts Retrofit and StandardResponse results into ApiResponse, and ApiResponse into Resource.
 * Each one forwards to getApiResponse or toResource from data.resource.util.
 */
package com.solnotor.mywellness.sdk.android.data.util

import android.content.Context
import com.solnotor.mywellness.data.resource.util.getApiResponse
import com.solnotor.mywellness.data.resource.util.toResource as resourceOf
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse
import retrofit2.Response

// The names under which services call the conversions of data/resource/util.

fun <T> Response<T>.fromRetrofitResponse(context: Context? = null): ApiResponse<T> = getApiResponse(context)

/**
 * Without the JvmName, this function and the extension above would get the same static JVM
 * signature.
 */
@JvmName("fromRetrofitResponseOf")
fun <T> fromRetrofitResponse(response: Response<T>, context: Context? = null): ApiResponse<T> = response.getApiResponse(context)

fun <T> StandardResponse<T>.fromStandardResponse(): ApiResponse<T> = getApiResponse()

@JvmName("fromStandardResponseOf")
fun <T> fromStandardResponse(response: StandardResponse<T>): ApiResponse<T> = response.getApiResponse()

/**
 * toResource is imported as resourceOf, so this extension does not call itself.
 */
fun <T> ApiResponse<T>.toResource(): Resource<T> = resourceOf()
