package com.solnotor.mywellness.data.resource.util

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.data.api.account.client.TrainingClient
import com.solnotor.mywellness.v.api.base.BaseApiClient
import com.solnotor.mywellness.data.repository.base.service.Service
import com.solnotor.mywellness.data.api.sync.client.SyncClient
import com.solnotor.mywellness.data.api.training.client.PlanClient
import com.solnotor.mywellness.data.api.training.client.SessionClient
import com.solnotor.mywellness.data.api.training.client.TrainingApi
import com.solnotor.mywellness.data.api.user.client.ActivityClient
import com.solnotor.mywellness.data.api.user.client.DeviceClient
import com.solnotor.mywellness.data.api.user.client.GoalClient
import com.solnotor.mywellness.data.api.user.client.ProfileClient
import com.solnotor.mywellness.data.api.user.client.UserClient
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import java.util.Calendar
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Builds API clients that share the MyWellnessClient configuration and the current account.
 * Members are open so subclasses can replace them.
 */
open class MyWellnessClientFactory(protected val context: Context, protected val config: Config) : Service {

    /**
     * Read on every call, so each client built picks up the account present at that moment.
     */
    open val account: Account? get() {
        return AccountHelper.getAccount(context)
    }

    open val userId: String? get() {
        return account?.run {
            AccountHelper.getUserId(context, this)
        }
    }

    open val userEmail: String? get() {
        return account?.run {
            AccountHelper.getUserEmail(context, this)
        }
    }

    /**
     * Each call builds a new client; clients share only the singleton configuration.
     */
    open fun getTrainingUserClient(sessionConfig: String? = null) = TrainingApi(context, MyWellnessClient.getInstance(), sessionConfig, userEmail, account)

    open fun createUserClient(productName: String?, target: String?) = UserClient(context, MyWellnessClient.getInstance(), productName, target, account)

    open fun createAccountClient() = TrainingClient(context, MyWellnessClient.getInstance(), null, userEmail, account)

    open fun createProfileClient(imei: String?) = ProfileClient(context, MyWellnessClient.getInstance(), null, imei, account)

    open fun createDeviceClient(productName: String?) = DeviceClient(context, MyWellnessClient.getInstance(), null, productName, account)

    open fun createActivityClient(imei: String?) = ActivityClient(context, MyWellnessClient.getInstance(), null, imei, account)

    open fun createGoalClient(productName: String?, target: String?) = GoalClient(context, MyWellnessClient.getInstance(), productName, target, account)

    open fun createPlanClient(sessionId: String?) = PlanClient(context, MyWellnessClient.getInstance(), sessionId, account)

    open fun createSessionClient(sessionConfig: String?) = SessionClient(context, MyWellnessClient.getInstance(), null, sessionConfig, account)

    open fun createSyncClient() = SyncClient(context, MyWellnessClient.getInstance(), null, userEmail, account)

    open fun createTrainingClient(userId: String?) = BaseClient(context, MyWellnessClient.getInstance(), null, userId, account)

    open fun createFacilityDetailsClient(key: String?, facilityId: String?) = BaseClient(context, MyWellnessClient.getInstance(), key, facilityId, account)

    open fun createWorkoutSessionClient() = BaseClient(context, MyWellnessClient.getInstance(), null, userEmail, account)

    /** The clients of the signed-in user's own data: heart-rate devices, training and profile of [id]. */
    open fun heartRateClient() = BaseClient(context, MyWellnessClient.getInstance(), null, authUserUMAId, userId)

    open fun trainingClient() = BaseClient(context, MyWellnessClient.getInstance(), membership, authUserUMAId, userId)

    open fun userClient(id: String?) = BaseClient(context, MyWellnessClient.getInstance(), null, id, userId)

    open val userToken: String? get() = AccountHelper.getAuthToken(context, account)

    open val accessToken: String? get() = userToken

    open val authUserUMAId: String? get() = userId

    open val membership: String? get() = account?.let { AccountManager.get(context).getUserData(it, "membership") }

    /** Sets the current user's token as the client's authorization. */
    protected fun applyAuth(client: BaseApiClient): BaseApiClient {
        client.setAuthorization(userToken ?: "")
        return client
    }

    @JvmName("applyAuthTo")
    protected fun BaseApiClient.applyAuth(): BaseApiClient = applyAuth(this)

    /** Gives a newly registered client the app's headers. */
    protected fun addApiClient(client: BaseApiClient) = applyClientHeaders(client)

    @JvmName("applyClientHeadersTo")
    protected fun BaseApiClient.applyClientHeaders() = applyClientHeaders(this)

    /** Runs a remote call; an exception becomes a failed response instead of escaping. */
    protected inline fun <T> catchApiResponse(call: () -> ApiResponse<T>): ApiResponse<T> =
        try {
            call()
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }

    protected fun BaseApiClient.getClientWithAuth(): BaseApiClient {
        // With no account or user id, authorization is set to an empty string rather than left
        // unchanged.
        setAuthorization(userId ?: "")
        return this
    }

    protected fun applyClientHeaders(client: BaseApiClient) {
        applyVersionHeaders(client, config.appVersionName, config.versionCode, config.loggingEnabled)
    }

    protected fun applyVersionHeaders(
        client: BaseApiClient,
        appVersionName: String,
        appVersionCode: Int,
        loggingEnabled: Boolean
    ) {
        // Example: version name "3.2" with code 45 gives "3.2.45".
        val clientVersionName = appVersionName + "." + appVersionCode
        // Commas are replaced because the client version value uses commas to separate its four
        // fields.
        val deviceName = (Build.BRAND + "_" + Build.MODEL).replace(",", ".")
        val androidVersion: String = context.getString(R.string.client_version_name)
        val androidBuild: String = context.getString(R.string.mywellness_version)
        val appId = context.getString(R.string.mywellness_app_id)
        client.setAppId(appId)
        val name: String = context.getString(R.string.mywellness_client)
        client.setClientName(name)
        // Field order is app version, client version name, build, device.
        client.setClientVersion("$clientVersionName,$androidVersion,$androidBuild,$deviceName")
        val calendar = Calendar.getInstance()
        val timeZone = calendar.timeZone
        // Sends the default time-zone id, e.g. "Europe/Rome", as it is when the headers are
        // applied.
        val tzOlson = timeZone.id
        client.addHeader("x-mwapps-tz-olson", tzOlson)
        // BODY logs full requests and responses, headers included; NONE turns logging off.
        client.logLevel = if (loggingEnabled) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }


    /**
     * An empty optional_app_id resource is treated as absent.
     */
    protected val appIdOrNull: String?
        get() {
            val appId: String? = context.getString(R.string.optional_app_id)
            return if (appId.isNullOrEmpty()) null else appId
        }

    open class ClientConfig(override val appVersionName: String, override val versionCode: Int, override val loggingEnabled: Boolean) : Config

    interface Config {
        val appVersionName: String
        val versionCode: Int
        val loggingEnabled: Boolean
    }

}
