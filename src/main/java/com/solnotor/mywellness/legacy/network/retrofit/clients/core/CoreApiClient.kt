package com.solnotor.mywellness.legacy.network.retrofit.clients.core

import com.solnotor.mywellness.core.api.AccountService
import com.solnotor.mywellness.v.api.base.BaseApiClient

/** The Retrofit client of the core service, registered once by address. */
class CoreApiClient private constructor(baseUrl: String) : BaseApiClient(baseUrl) {
    private val api: AccountService = retrofit.create(AccountService::class.java)

    fun api() = api

    companion object {
        private var instance: CoreApiClient? = null

        @JvmStatic
        fun create(baseUrl: String): CoreApiClient = instance?.takeIf { it.baseUrl == baseUrl } ?: CoreApiClient(baseUrl).also { instance = it }

        @JvmStatic
        fun getInstance(): CoreApiClient? = instance
    }
}
