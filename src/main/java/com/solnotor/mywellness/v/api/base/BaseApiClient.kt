package com.solnotor.mywellness.v.api.base

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * A Retrofit client for one service address. Its headers (authorization, app id, client name and
 * version, and any other) can be changed at any time and go with every later request.
 */
open class BaseApiClient(val baseUrl: String) {

    private val headers = ConcurrentHashMap<String, String>()

    private val logging = HttpLoggingInterceptor()

    var logLevel: HttpLoggingInterceptor.Level
        get() = logging.level
        set(value) {
            logging.level = value
        }

    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            headers.forEach { (name, value) -> request.header(name, value) }
            chain.proceed(request.build())
        }
        .addInterceptor(logging)
        .build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    fun getHeader(name: String): String? = headers[name]

    fun setAuthorization(token: String) = addHeader("Authorization", token)

    fun setAppId(appId: String) = addHeader("x-mwapps-appid", appId)

    fun setClientName(name: String) = addHeader("x-mwapps-client", name)

    fun setClientVersion(version: String) = addHeader("x-mwapps-clientversion", version)

    companion object {
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}

/** The one shared instance of a client type: created by [getOrCreate] when none exists, replaced by [create]. */
open class ClientHolder<C : BaseApiClient>(private val factory: (String) -> C) {
    @Volatile
    private var instance: C? = null

    fun getInstance(): C? = instance

    fun getOrCreate(url: String): C = instance ?: synchronized(this) { instance ?: factory(url).also { instance = it } }

    fun create(url: String): C = factory(url).also { instance = it }
}
