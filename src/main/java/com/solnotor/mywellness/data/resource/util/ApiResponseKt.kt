/*
 * Turns SDK StandardResponse values and Retrofit responses into ApiSuccessResponse or
 * ApiErrorResponse. An HTTP success still becomes an error when its BaseResponse body lists
 * errors. A failed HTTP call has its error body decoded by parseErrorResponse, which tries an
 * ErrorResponse shape before a BaseResponse shape. Reference ids in additionalInfo are reported
 * through AccountHelper when a Context is given, and combineResources joins two results into one.
 */
package com.solnotor.mywellness.data.resource.util

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.solnotor.mywellness.data.api.resource.model.ApiErrorResponse
import com.solnotor.mywellness.data.api.resource.model.ApiResponse
import com.solnotor.mywellness.data.api.resource.model.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.apis.model.ErrorResponse
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse
import java.io.Reader
import retrofit2.Response

/**
 * Success needs both a null or empty error list and non-null data. Otherwise the first error's
 * message, or an empty string, becomes the description. For example, no errors with null data
 * gives ApiErrorResponse("", errors).
 */
fun <T> StandardResponse<T>.getApiResponse(): ApiResponse<T> {
    val errors = this.errors
    return if (errors.isNullOrEmpty() && data != null) {
        ApiSuccessResponse(data)
    } else {
        val descr = errors.firstOrNull()?.message ?: ""
        ApiErrorResponse(descr, errors)
    }
}

/**
 * For a 2xx reply, a body that is not a BaseResponse gets a null error list from the safe cast and
 * so counts as success. Only a BaseResponse that carries errors becomes an error.
 */
fun <T> Response<T>.getApiResponse(context: Context? = null): ApiResponse<T> {

    return if (isSuccessful) {
        val apiSuccessResponse = body()
        val apiSuccessBaseResponse = apiSuccessResponse as? BaseResponse<*>
        // Runs before the null check, so a reference id is reported even when the reply then ends
        // as an error.
        reportErrorMessage(apiSuccessBaseResponse?.additionalInfo, context)

        if (apiSuccessResponse == null) {
            ApiErrorResponse()
        } else if ((apiSuccessResponse as? BaseResponse<*>)?.error.isNullOrEmpty()) {
            ApiSuccessResponse(apiSuccessResponse)
        } else {
            // The cast holds here because a failed safe cast gives a null error list, and that
            // case already took the success branch.
            val apiErrorResponse = apiSuccessResponse as BaseResponse<*>
            val descr = apiErrorResponse.error?.firstOrNull()?.provideError() ?: ""
            val data = apiErrorResponse.error
            ApiErrorResponse(descr, data)
        }

    } else {
        val error = errorBody()!!
        parseErrorResponse(error.charStream(), null)
    }

}

/**
 * Works like the Response overload but unwraps BaseResponse.data into the success value. A missing
 * body returns an empty ApiErrorResponse at once.
 */
fun<T : Any> Response<BaseResponse<T>>.getApiResponseFromBaseResponse(context: Context?): ApiResponse<T> {

    return if (isSuccessful) {
        val apiSuccessResponse = body() ?: return ApiErrorResponse()
        reportErrorMessage(apiSuccessResponse.additionalInfo, context)

        if (apiSuccessResponse.error.isNullOrEmpty()) {
            ApiSuccessResponse(apiSuccessResponse.data!!)
        } else {
            val descr = apiSuccessResponse.error?.firstOrNull()?.provideError() ?: ""
            val data = apiSuccessResponse.error
            ApiErrorResponse(descr, data)
        }

    } else {
        val error = errorBody()!!
        parseErrorResponse(error.charStream(), null)
    }

}

/**
 * The predicate must accept only pairs whose members are both ApiSuccessResponse, because the data
 * is cast out of each one. When it rejects the pair, the result holds a new Exception with no
 * message, and the original errors are dropped.
 */
fun <X, Y, Z> combineResources(
    respX: ApiResponse<X>,
    respY: ApiResponse<Y>,
    predicate: (ApiResponse<X>, ApiResponse<Y>) -> Boolean = { responseX, responseY ->
        responseX is ApiSuccessResponse<*> && responseY is ApiSuccessResponse<*>
    },
    result: (X, Y) -> Z
): ApiResponse<Z> {

    return if (!predicate(respX, respY)) {
        ApiResponse.error(Exception())
    } else {
        ApiResponse.success(
            result(
                (respX as ApiSuccessResponse).data,
                (respY as ApiSuccessResponse).data
            )
        )
    }

}

/**
 * A parse failure of either shape becomes null instead of escaping. Any other exception, such as
 * one thrown while reading the text, yields ApiErrorResponse(""). For example,
 * {"message":"Expired"} returns at the first shape with the description Expired.
 */
private fun <T> parseErrorResponse(reader: Reader, context: Context?): ApiResponse<T> {
    try {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonString = reader.readText()

        val errorResponse: ErrorResponse? = try {
            moshi.adapter(ErrorResponse::class.java).fromJson(jsonString)
        } catch (e: Exception) {
            null
        }

        if (errorResponse?.message.isNullOrBlank().not()) {
            return ApiErrorResponse(errorResponse!!.message!!, errorResponse)
        }

        // The Gson TypeToken only builds the Type handed to the Moshi adapter. Only the errors and
        // the reference id are read, so the data is read untyped.
        val type = object : TypeToken<BaseResponse<Any>>() {}.type

        val errorTyped: BaseResponse<T>? = try {
            moshi.adapter<BaseResponse<T>>(type).fromJson(jsonString)
        } catch (e: Exception) {
            null
        }
        reportErrorMessage(errorTyped?.additionalInfo, context)

        val message = errorTyped?.error?.firstOrNull()?.provideError()

        return ApiErrorResponse(message ?: "", errorTyped?.error)
    } catch (e: Exception) {
        return ApiErrorResponse("")
    }
}

/**
 * Needs both a non-blank reference id and a context, which also keeps the !! from failing.
 */
private fun reportErrorMessage(refId: String?, context: Context?) {
    if (refId.isNullOrBlank().not() && context != null) {
        AccountHelper.reportError(context, AccountHelper.getAccount(context), refId!!)
    }
}
