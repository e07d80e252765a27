package com.solnotor.mywellness.legacy.network.service.base

import android.content.Context
import com.solnotor.mywellness.data.resource.util.getApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Response

/** The output of a legacy request as a service response. */
fun <T> StandardResponse<T>.fromBaseResponse(): ApiResponse<T> = getApiResponse()

fun <T> Response<T>.fromRetrofitResponse(context: Context?): ApiResponse<T> = getApiResponse(context)

/** Dates go to the legacy API as yyyy-MM-dd'T'HH:mm:ss text, and come back so. */
val legacyDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

fun listType(type: Type): Type = Types.newParameterizedType(List::class.java, type)

/** A legacy request whose parameters are set by name. */
open class LegacyInput<T>(operation: String, dataType: Type) : ServiceRequest<T>(operation, dataType) {
    protected fun <R : LegacyInput<T>> R.set(name: String, value: Any?): R =
        apply { params[name] = if (value is Date) legacyDateFormat.format(value) else value }
}
