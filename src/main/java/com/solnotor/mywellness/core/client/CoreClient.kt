/*
 * Keeps one shared CoreClient per process, built on the retrofit of BaseApiClient, and exposes the
 * AccountService and ShareContactsService from it.
 */
package com.solnotor.mywellness.core.client

import com.solnotor.mywellness.v.api.base.BaseApiClient
import com.solnotor.mywellness.core.api.AccountService
import com.solnotor.mywellness.core.api.ShareContactsService

class CoreClient private constructor(
    baseUrl: String,
) : BaseApiClient(baseUrl) {

    companion object Factory {

        @Volatile
        private var instance: CoreClient? = null

        fun getInstance(): CoreClient? {
            return instance
        }

        /**
         * Replaces or clears the shared client. After it is set to null, the next getOrCreate
         * builds a new one.
         */
        fun setInstance(client: CoreClient?) {
            instance = client
        }

        /**
         * Uses double-checked locking over the volatile instance. The url is used only when no
         * client exists yet, so a later call with a different url still gets the first client.
         */
        fun getOrCreate(url: String): CoreClient =
            getInstance() ?: synchronized(this) {
                getInstance() ?: CoreClient(url).also { setInstance(it) }
            }

        /**
         * Returns the existing client when one is already set, because it simply delegates to
         * getOrCreate.
         */
        fun create(url: String): CoreClient = getOrCreate(url)
    }

    /**
     * Created once, when the client is built. getAccountService and api both return this same
     * object.
     */
    private val endUserService: AccountService = retrofit.create(AccountService::class.java)

    fun getAccountService(): AccountService = endUserService

    fun api(): AccountService = endUserService


    /**
     * Runs retrofit.create on every access, unlike getAccountService, whose service is created once.
     */
    fun getShareContactsService(): ShareContactsService =
        retrofit.create(ShareContactsService::class.java)
}
