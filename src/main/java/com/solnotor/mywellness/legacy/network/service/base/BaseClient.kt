package com.solnotor.mywellness.legacy.network.service.base

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse
import com.solnotor.mywellness.v.api.base.BaseApiClient
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A request of the legacy API: the server operation it names, its parameters (set through the
 * request's setters) and the type of the data its output carries.
 */
abstract class ServiceRequest<T>(val operation: String, val dataType: Type) {
    val params = LinkedHashMap<String, Any?>()

    @Suppress("UNCHECKED_CAST")
    protected fun <R : ServiceRequest<T>> R.param(name: String, value: Any?): R = apply { params[name] = value }
}

/**
 * A client of the legacy API. [execute] posts a request to "legacy/<operation>" of the core service
 * address, for the client's [key] and [target] (such as an app id, facility or user) and the user
 * of [account], and reads the typed output: its data or the errors the server listed.
 */
open class BaseClient(
    protected val context: Context,
    protected val config: BaseClientConfiguration,
    protected val key: String?,
    protected val target: String?,
    protected val account: Any?
) {
    fun <T> execute(request: ServiceRequest<T>): StandardResponse<T> {
        val user = account as? Account ?: AccountHelper.getAccount(context)
        val body = LinkedHashMap<String, Any?>(request.params)
        body["key"] = key
        body["target"] = target
        if (account is String) body["userId"] = account
        val call = Request.Builder()
            .url(context.getString(R.string.core_service_address) + "legacy/" + request.operation)
            .header("Authorization", user?.let { AccountHelper.getAuthToken(context, it) } ?: "")
            .post(BaseApiClient.moshi.adapter(Map::class.java).toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        http.newCall(call).execute().use { response ->
            val adapter: JsonAdapter<StandardResponse<T>> =
                BaseApiClient.moshi.adapter(Types.newParameterizedType(StandardResponse::class.java, request.dataType))
            return adapter.fromJson(response.body!!.string())!!
        }
    }

    companion object {
        private val http = OkHttpClient()
    }
}
