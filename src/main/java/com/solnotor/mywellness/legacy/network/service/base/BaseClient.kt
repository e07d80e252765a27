/*
 * Turns a typed request object into one blocking JSON POST, then decodes the reply into
 * StandardResponse of the request's declared data type. Requests collect named parameters in a
 * map. execute merges a copy of that map with the client's own fields, picks the account whose
 * token goes in the Authorization header, and reads the whole reply body through Moshi before the
 * response closes. Every instance shares the one OkHttpClient held by the companion, and the
 * calling thread waits for both the network and the parse.
 */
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
    /**
     * Keeps the order in which setters ran; setting a name twice overwrites the first value and
     * keeps its original position.
     */
    val params = LinkedHashMap<String, Any?>()

    /**
     * Stores one parameter and returns the receiver as its own subclass type, so setter calls
     * chain without casts.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <R : ServiceRequest<T>> R.param(name: String, value: Any?): R = apply { params[name] = value }
}

/**
 * The client of the legacy API, under each name the services use for it. [execute] posts a request
 * to "legacy/<operation>" of the core service address, for the client's [key] and [target] (such
 * as an app id, facility or user) and the user of [account] (an Account, or a user id), and reads
 * the typed output: its data or the errors the server listed. The other methods are the names under
 * which services execute a request; the request alone names the operation.
 */
open class BaseClient(
    protected val context: Context,
    protected val config: BaseClientConfiguration,
    protected val key: String?,
    protected val target: String?,
    protected val account: Any?
) {
    /**
     * For clients that have no target; target then stays null in every request body.
     */
    constructor(context: Context, config: BaseClientConfiguration, key: String?, account: Any?) :
        this(context, config, key, null, account)

    fun <T> execute(request: ServiceRequest<T>): StandardResponse<T> {
        // An Account passed in is used directly; a user id string or a null account falls back to
        // the account AccountHelper finds for the context.
        val user = account as? Account ?: AccountHelper.getAccount(context)
        // Copies the parameters, so key, target and userId never enter the request's own map and
        // the same request can be executed again.
        val body = LinkedHashMap<String, Any?>(request.params)
        // Written after the copy, so a request parameter named key, target or userId is
        // overwritten by the client's value.
        body["key"] = key
        body["target"] = target
        // Only a client built with a String account sends userId; with an Account or null the body
        // has no userId entry.
        if (account is String) body["userId"] = account
        // No slash is added before legacy/, so the address resource's own ending decides the path;
        // HeartRateDevicesInput, for example, ends the URL with legacy/GetDevices. With no
        // account, or no token for it, the Authorization header is an empty string. The merged map
        // is serialized as JSON by the shared Moshi instance.
        val call = Request.Builder()
            .url(context.getString(R.string.core_service_address) + "legacy/" + request.operation)
            .header("Authorization", user?.let { AccountHelper.getAuthToken(context, it) } ?: "")
            .post(BaseApiClient.moshi.adapter(Map::class.java).toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        // Blocks until the reply arrives, and a network failure surfaces as an IOException; use
        // closes the response even when parsing throws.
        http.newCall(call).execute().use { response ->
            val adapter: JsonAdapter<StandardResponse<T>> =
                BaseApiClient.moshi.adapter(Types.newParameterizedType(StandardResponse::class.java, request.dataType))
            // Decodes the reply as StandardResponse parameterized with dataType, so the caller's T
            // matches the parsed data only if the request declared both alike. The status code is
            // not read here, so any body goes to the parser, and a JSON null reply makes the last
            // !! throw.
            return adapter.fromJson(response.body!!.string())!!
        }
    }

    /**
     * This method and every one below it only forward to execute, so the name never chooses the
     * operation: getFacilityDetails given a LeaderboardTypesInput still posts to
     * legacy/GetLeaderboardTypes.
     */
    fun <T> getFacilityDetails(request: ServiceRequest<T>) = execute(request)

    fun <T> getUserFacilityInfo(request: ServiceRequest<T>) = execute(request)

    fun <T> getApplicationList(request: ServiceRequest<T>) = execute(request)

    fun <T> myLeaderboard(request: ServiceRequest<T>) = execute(request)

    fun <T> getApplicationInfo(request: ServiceRequest<T>) = execute(request)

    fun <T> getUserFacilitySettings(request: ServiceRequest<T>) = execute(request)

    fun <T> getFacilityData(request: ServiceRequest<T>) = execute(request)

    fun <T> getExtendedProfile(request: ServiceRequest<T>) = execute(request)

    fun <T> getPerformedActivity(request: ServiceRequest<T>) = execute(request)

    fun <T> getLeaderboardTypes(request: ServiceRequest<T>) = execute(request)

    fun <T> getUserLeaderboards(request: ServiceRequest<T>) = execute(request)

    fun <T> getFacilityLeaderboards(request: ServiceRequest<T>) = execute(request)

    fun <T> getApplicationOptions(request: ServiceRequest<T>) = execute(request)

    fun <T> getFacilityTrainingInfo(request: ServiceRequest<T>) = execute(request)

    fun <T> getLeaderboardHighlights(request: ServiceRequest<T>) = execute(request)

    fun <T> getLeaderboardResults(request: ServiceRequest<T>) = execute(request)

    fun <T> getTrainingSummary(request: ServiceRequest<T>) = execute(request)

    fun <T> getChainFacilities(request: ServiceRequest<T>) = execute(request)

    fun <T> getUserFacilityProfile(request: ServiceRequest<T>) = execute(request)

    fun <T> getUserProfile(request: ServiceRequest<T>) = execute(request)

    fun <T> getUserApplications(request: ServiceRequest<T>) = execute(request)

    fun <T> updatePrivacySettings(request: ServiceRequest<T>) = execute(request)

    fun <T> updateAutoFeedback(request: ServiceRequest<T>) = execute(request)

    fun <T> getEvent(request: ServiceRequest<T>) = execute(request)

    fun <T> saveProperties(request: ServiceRequest<T>) = execute(request)

    fun <T> sendPhysicalActivities(request: ServiceRequest<T>) = execute(request)

    fun <T> updateUserProfile(request: ServiceRequest<T>) = execute(request)

    fun <T> sendFeedback(request: ServiceRequest<T>) = execute(request)

    fun <T> getFacilityTrainingText(request: ServiceRequest<T>) = execute(request)

    fun <T> updateUserPrivacy(request: ServiceRequest<T>) = execute(request)

    fun <T> uploadProfilePicture(request: ServiceRequest<T>) = execute(request)

    fun <T> checkEquipment(request: ServiceRequest<T>) = execute(request)

    fun <T> getTrainingItems(request: ServiceRequest<T>) = execute(request)

    fun <T> getCalendarEvent(request: ServiceRequest<T>) = execute(request)

    fun <T> getUserRecords(request: ServiceRequest<T>) = execute(request)

    fun <T> getEvents(request: ServiceRequest<T>) = execute(request)

    fun <T> getDevices(request: ServiceRequest<T>) = execute(request)

    fun <T> uploadWorkout(request: ServiceRequest<T>) = execute(request)

    fun <T> postFeedback(request: ServiceRequest<T>) = execute(request)

    fun <T> getPhysicalActivity(request: ServiceRequest<T>) = execute(request)

    fun <T> savePerformedActivity(request: ServiceRequest<T>) = execute(request)

    fun <T> createWorkoutSession(request: ServiceRequest<T>) = execute(request)

    fun <T> createTrainingSession(request: ServiceRequest<T>) = execute(request)

    fun <T> getLibraryTrainingProgram(request: ServiceRequest<T>) = execute(request)

    fun <T> getCategories(request: ServiceRequest<T>) = execute(request)

    fun <T> getTrainingProgram(request: ServiceRequest<T>) = execute(request)

    fun <T> getWorkout(request: ServiceRequest<T>) = execute(request)

    fun <T> getTrainingPrograms(request: ServiceRequest<T>) = execute(request)

    fun <T> searchPhysicalActivities(request: ServiceRequest<T>) = execute(request)

    companion object {
        // One client for all BaseClient instances and their aliases, so they share its connection
        // pool and dispatcher.
        private val http = OkHttpClient()
    }
}
