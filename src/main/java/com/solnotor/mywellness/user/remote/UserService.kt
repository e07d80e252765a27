/*
 * Wraps the remote calls that the signed-in user's screens need, such as profile, facilities,
 * leaderboards, training, feedback, privacy and photo upload, and turns each reply into an
 * ApiResponse. Each public method builds a client for that call, fills an input object through
 * chained setters and then sends it. Most methods use a legacy client such as ActivityClient,
 * LeaderboardClient, TrainingClient, GoalClient or DetailsOutput. A few use a Retrofit client from
 * CoreApiClient or LeaderboardsApiClient, and these are registered in init before any accessor
 * reads them. Some methods wrap the whole output with fromBaseResponse, and others take one field
 * of output.data with ApiResponse.success. Every method catches Exception, logs it and returns
 * ApiResponse.error, so callers get a response instead of an exception.
 */
package com.solnotor.mywellness.user.remote

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.solnotor.mywellness.app.user.R
import com.solnotor.mywellness.app.user.data.mapper.mapLeaderboardEntries
import com.solnotor.mywellness.legacy.network.account.api.application.input.ApplicationInfoInput
import com.solnotor.mywellness.legacy.network.account.api.application.input.ApplicationListInput
import com.solnotor.mywellness.legacy.network.account.api.application.input.ApplicationOptionsInput
import com.solnotor.mywellness.legacy.network.account.api.facility.input.FacilityDataInput
import com.solnotor.mywellness.legacy.network.account.api.facility.input.FacilityDetailsInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.CalendarEventInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.ChainFacilitiesInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.ExtendedProfileInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.FeedbackInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.ProfilePictureInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.RateCalendarEventInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.SavePropertiesInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UpdateAutoFeedbackInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UpdatePrivacySettingsInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UpdateUserPrivacyInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UpdateUserProfileInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserApplicationsInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserFacilityInfoInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserFacilityProfileInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserFacilitySettingsInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserProfileInput
import com.solnotor.mywellness.legacy.network.account.api.user.input.UserRecordsInput
import com.solnotor.mywellness.legacy.network.account.client.ActivityClient
import com.solnotor.mywellness.legacy.network.account.client.DetailsOutput
import com.solnotor.mywellness.legacy.network.account.client.GoalClient
import com.solnotor.mywellness.legacy.network.account.model.AuthUserProfile
import com.solnotor.mywellness.legacy.network.account.model.ExtendedProfile
import com.solnotor.mywellness.legacy.network.account.model.FeedbackType
import com.solnotor.mywellness.legacy.network.heartrate.api.devices.input.HeartRateDevicesInput
import com.solnotor.mywellness.legacy.network.heartrate.model.HeartRateType
import com.solnotor.mywellness.legacy.network.leaderboard.api.application.input.LeaderboardTypesInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.FacilityLeaderboardsInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.LeaderboardHighlightsInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.LeaderboardResultsInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.MyLeaderboardInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.UserLeaderboardsInput
import com.solnotor.mywellness.legacy.network.leaderboard.client.LeaderboardAppClient
import com.solnotor.mywellness.legacy.network.leaderboard.client.LeaderboardClient
import com.solnotor.mywellness.legacy.network.retrofit.clients.core.CoreApiClient
import com.solnotor.mywellness.legacy.network.retrofit.clients.leaderboards.LeaderboardsApiClient
import com.solnotor.mywellness.data.resource.util.MyWellnessClient
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.legacy.network.service.base.fromBaseResponse
import com.solnotor.mywellness.legacy.network.service.base.fromRetrofitResponse
import com.solnotor.mywellness.legacy.network.service.response.ApiErrorResponse
import com.solnotor.mywellness.legacy.network.service.response.ApiResponse
import com.solnotor.mywellness.legacy.network.training.api.equipment.input.CheckEquipmentInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.EventInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.EventsInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.FacilityTrainingInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.FacilityTrainingTextInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.PerformedActivityInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.PhysicalActivitiesInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.TrainingItemsInput
import com.solnotor.mywellness.legacy.network.training.api.user.input.TrainingSummaryInput
import com.solnotor.mywellness.legacy.network.training.client.EquipmentClient
import com.solnotor.mywellness.legacy.network.training.client.TrainingClient
import com.solnotor.mywellness.legacy.network.training.model.DataSource
import com.solnotor.mywellness.legacy.network.training.model.PhysicalActivity
import com.solnotor.mywellness.legacy.network.training.model.TrainingItem
import com.solnotor.mywellness.sdk.android.common.internalInterface.AuthSession
import com.solnotor.mywellness.v2.data.user.local.model.FeedbackTopic
import com.solnotor.mywellness.v2.data.user.local.model.UserLeaderboard
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.Locale

/**
 * The identity values read below (userId, authUserUMAId, userToken, membership) and the helpers
 * userClient, trainingClient and heartRateClient come from MyWellnessClientFactory, built from the
 * same context and config. Each call reads them at that moment, so a value changed on the base
 * object is picked up by the next request.
 */
open class UserService(
    context: Context,
    config: MyWellnessClientFactory.Config
) : MyWellnessClientFactory(context, config) {
    /**
     * Creates and registers the two Retrofit clients, with base addresses taken from string
     * resources. leaderboardsApiClient() and coreApiClient() fetch them with getInstance()!!,
     * which throws NullPointerException if no instance exists. Inside the callers' try blocks,
     * that throw becomes an error response.
     */
    init {
        addApiClient(LeaderboardsApiClient.create(context.getString(R.string.leaderboards_service_address)))

        addApiClient(CoreApiClient.create(context.getString(R.string.core_service_address)))
    }

    /**
     * Sets the authorization on every access rather than once, so the token current at call time
     * is used. A null userToken is sent as an empty string instead of failing.
     */
    private fun leaderboardsApiClient(): LeaderboardsApiClient =
        LeaderboardsApiClient.getInstance()!!.apply { setAuthorization(userToken ?: "") }

    private fun coreApiClient(): CoreApiClient =
        CoreApiClient.getInstance()!!.apply { setAuthorization(userToken ?: "") }

    /**
     * Passes null as the third client argument and the facility id where user-scoped clients pass
     * authUserUMAId. setExtended(true) and the app name from resources are fixed for every call,
     * and the whole output is wrapped.
     */
    fun getFacilityDetails(facilityId: String) =
        try {
            DetailsOutput(context, MyWellnessClient.getInstance(), null, facilityId, this.userId)
                .getFacilityDetails(
                    FacilityDetailsInput().setApplicationName(context.getString(R.string.mywellness_app_name))
                        .setExtended(true)
                )
                .fromBaseResponse()
        } catch (ex: Exception) {
            // Same shape as every catch below: log under a fixed tag with the message (a null
            // message becomes the text "null" via toString) and return the exception as an error
            // response.
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Only data.details is returned. A reply with null data still gives a success that holds null,
     * so callers must treat null as "no details".
     */
    fun getUserFacilityInfo(facilityId: String) =
        try {
            val output = ActivityClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.authUserUMAId,
                this.userId
            ).getUserFacilityInfo(UserFacilityInfoInput().setFacilityId(facilityId))
            ApiResponse.success(output.data?.details)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Unlike getApplicationInfo, this GoalClient gets the app secret as its third argument. The
     * user id is still passed, but the app id takes the slot that user calls fill with
     * authUserUMAId.
     */
    fun getApplicationList() =
        try {
            val appId = context.getString(R.string.mywellness_app_id)
            GoalClient(
                context,
                MyWellnessClient.getInstance(),
                context.getString(R.string.mywellness_app_secret),
                appId,
                this.userId
            ).getApplicationList(ApplicationListInput())
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * With a null type no filter is set on the input, so the request goes out without types. With
     * a type, the list holds just that one type. Only data.devices is returned, so null data gives
     * success(null).
     */
    fun getHeartRateDevices(
        heartRateType: HeartRateType?,
    ) = try {
        val client = heartRateClient()
        val input = HeartRateDevicesInput()
        if (heartRateType != null) {
            input.setTypes(listOf(heartRateType))
        }
        val output = client.getDevices(input)
        ApiResponse.success(output.data?.devices)
    } catch (e: Exception) {
        Log.e("CatchApiResponse", e.message.toString(), e)
        ApiResponse.error(e)
    }

    /**
     * Builds a short window of the leaderboard around the user in up to three requests: one for
     * the user's own position, one for a page of entries, and a mapping step. If the first reply
     * has no data, an empty UserLeaderboard is returned as a success, with neither entries nor
     * position set.
     */
    fun getMyLeaderboardSummary(facilityId: String) =
        try {
            val client =
                LeaderboardClient(
                    context,
                    MyWellnessClient.getInstance(),
                    null,
                    this.authUserUMAId,
                    this.userId
                )
            val userLeaderboard = UserLeaderboard()
            val myLeaderboard = client.myLeaderboard(
                MyLeaderboardInput().setFacilityId(facilityId)
                    .setFrom(0)
                    .setLimit(1)
            ).data
            if (myLeaderboard != null) {
                // A missing position becomes -1, which falls into the "< 8" branch below and is
                // also the value searched for in the entries.
                val myCurrentPosition = myLeaderboard.position ?: -1
                // Near the top (position below 8, or unknown) the first 8 entries are fetched from
                // 0. Otherwise 11 entries are fetched starting 8 before the position. Example:
                // position 20 requests from 12 with limit 11, and position 5 requests from 0 with
                // limit 8.
                val page = (if (myCurrentPosition < 8) {
                    client.myLeaderboard(
                        MyLeaderboardInput()
                            .setFacilityId(facilityId)
                            .setFrom(0)
                            .setLimit(8)
                    )
                } else {
                    client.myLeaderboard(
                        MyLeaderboardInput()
                            .setFacilityId(facilityId)
                            .setFrom(myCurrentPosition - 8)
                            .setLimit(11)
                    )
                }).data
                // If the page has no entries, userLeaderboard.entries is left unset and only the
                // position is filled in.
                val entries = page?.entries
                if (entries != null) {
                    try {
                        // The full page is mapped first, so it stays as the result when no
                        // narrower window is chosen or when cutting the window throws.
                        userLeaderboard.entries = mapLeaderboardEntries(entries)
                        // The window is found by matching the position value, not by arithmetic on
                        // from, so it works whatever offset the server applied.
                        val currentIndex = entries.indexOfFirst { it.position == myCurrentPosition }
                        when {
                            // The user first keeps positions 0 to 2. If the page has fewer than 3
                            // entries, subList throws and the catch keeps the full list.
                            currentIndex == 0 ->
                                userLeaderboard.entries = mapLeaderboardEntries(entries.subList(0, 3))

                            // The user last keeps the final three. Example: with 8 entries and the
                            // user at index 7 this is subList(5, 8). With 2 entries the start is
                            // -1, subList throws and the full list stays.
                            currentIndex == entries.size - 1 ->
                                userLeaderboard.entries =
                                    mapLeaderboardEntries(entries.subList(entries.size - 3, entries.size))

                            // Otherwise the user sits in the middle of a three-entry window: index
                            // 4 gives subList(3, 6). When no entry matches (-1), no branch applies
                            // and the full page is kept.
                            currentIndex != -1 ->
                                userLeaderboard.entries =
                                    mapLeaderboardEntries(entries.subList(currentIndex - 1, currentIndex + 2))
                        }
                    } catch (e: Exception) {
                        // a window that does not fit the list keeps the full list
                    }
                }
                // Set after the entry handling, so it holds -1 whenever the server gave no
                // position.
                userLeaderboard.position = myCurrentPosition
            }
            ApiResponse.success(userLeaderboard)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Plain paging pass-through: from and limit go to the server unchanged, and the whole reply is
     * wrapped. getMyLeaderboardSummary uses the same endpoint with computed offsets.
     */
    fun getLeaderboard(
        facilityId: String,
        from: Int,
        limit: Int
    ) =
        try {
            LeaderboardClient(
                context,
                MyWellnessClient.getInstance(), null, this.authUserUMAId, this.userId
            ).myLeaderboard(
                MyLeaderboardInput()
                    .setFacilityId(facilityId)
                    .setFrom(from)
                    .setLimit(limit)
            ).fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * No secret here (null third argument), unlike getApplicationList and getTimeZones. The app
     * name selects which application's info comes back.
     */
    fun getApplicationInfo() =
        try {
            val appId = context.getString(R.string.mywellness_app_id)
            GoalClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                appId,
                this.userId
            ).getApplicationInfo(
                ApplicationInfoInput()
                    .setApplicationName(context.getString(R.string.mywellness_app_name))
            ).fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Returns the whole settings reply for one facility. Callers change these settings through
     * updatePrivacySettings and updateAutoFeedback.
     */
    fun getUserFacilitySettings(facilityId: String) =
        try {
            ActivityClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.authUserUMAId,
                this.userId
            ).getUserFacilitySettings(UserFacilitySettingsInput().setFacilityId(facilityId))
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Suspending Retrofit call: the api method is awaited directly, with no execute(), and
     * converted by fromRetrofitResponse with the context. account and role may be null and are
     * passed as given.
     */
    suspend fun getMyFacilities(
        account: String?,
        role: String?
    ) = try {
        coreApiClient().api()
            .getMyFacilities(account, role)
            .fromRetrofitResponse(context)
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }

    /**
     * Same DetailsOutput setup as getFacilityDetails, but only data.facility is returned, so null
     * data gives success(null).
     */
    fun getFacilityData(facilityId: String) =
        try {
            val output = DetailsOutput(
                context,
                MyWellnessClient.getInstance(),
                null,
                facilityId,
                this.userId
            )
                .getFacilityData(FacilityDataInput())
            ApiResponse.success(output.data?.facility)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * data!! makes a reply without data throw, and the catch turns it into an error response.
     * getUserExtendedProfile instead wraps the whole output of the same request.
     */
    fun getExtendedProfileProperties() =
        try {
            val output = userClient(this.authUserUMAId)
                .getExtendedProfile(ExtendedProfileInput())
            ApiResponse.success(output.data!!.properties)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Asks for the activity without details. getPerformedActivityByDate uses the same input type
     * with an id and a date and leaves includeDetails unset.
     */
    fun getPerformedActivity(performedActivityId: String) =
        try {
            val output = trainingClient()
                .getPerformedActivity(
                    PerformedActivityInput()
                        .setIncludeDetails(false)
                        .setId(performedActivityId)
                )
            ApiResponse.success(output.data?.performedActivity)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * The app id fills the slot that user-scoped clients use for authUserUMAId, and the whole
     * types reply is wrapped.
     */
    fun getLeaderboardTypes() =
        try {
            LeaderboardAppClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.context.getString(R.string.mywellness_app_id),
                this.userId
            ).getLeaderboardTypes(
                LeaderboardTypesInput()
            )
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Only active leaderboards are requested. As in getExtendedProfileProperties, data!! turns a
     * reply without data into an error response, not success(null).
     */
    fun getUserLeaderboards() =
        try {
            val output = LeaderboardClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.authUserUMAId,
                this.userId
            )
                .getUserLeaderboards(
                    UserLeaderboardsInput()
                        .setActive(true)
                )
            ApiResponse.success(output.data!!.leaderboards)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Suspending Retrofit call with no arguments. The token sent comes from userToken via
     * coreApiClient().
     */
    suspend fun getSsoAuthToken() = try {
            coreApiClient().api()
                .getSsoAuthToken()
                .fromRetrofitResponse(context)
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }

    /**
     * Only page 1 with 10 items is ever requested, so leaderboards beyond the first ten are not
     * returned.
     */
    fun getFacilityLeaderboards(facilityId: String) =
        try {
            val output = LeaderboardClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.authUserUMAId,
                this.userId
            )
                .getFacilityLeaderboards(
                    FacilityLeaderboardsInput().setFacilityId(facilityId)
                        .setPage(1)
                        .setPageSize(10)
                )
            ApiResponse.success(output.data?.leaderboards)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Same GoalClient setup as getApplicationList, including the secret. The request is
     * getApplicationOptions, and the whole options reply is wrapped.
     */
    fun getTimeZones() =
        try {
            val appId = context.getString(R.string.mywellness_app_id)
            GoalClient(
                context,
                MyWellnessClient.getInstance(),
                context.getString(R.string.mywellness_app_secret),
                appId,
                this.userId
            ).getApplicationOptions(ApplicationOptionsInput())
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * The logbook id and date go into the same input type as getPerformedActivity. Only
     * data.performedActivity is returned.
     */
    fun getPerformedActivityByDate(
        logBookId: String,
        date: Date
    ) =
        try {
            val output = trainingClient()
                .getPerformedActivity(
                    PerformedActivityInput()
                        .setId(logBookId)
                        .setDate(date)
                )
            ApiResponse.success(output.data?.performedActivity)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    fun getFacilityPrograms(facilityId: String) =
        try {
            // TrainingClient is given membership in the third slot, where other clients get null
            // or the app secret. getFacilityTrainingText and getEvents build it the same way.
            val output = TrainingClient(
                context,
                MyWellnessClient.getInstance(),
                this.membership,
                this.authUserUMAId,
                this.userId
            )
                .getFacilityTrainingInfo(
                    FacilityTrainingInput()
                        .setFacilityId(facilityId)
                )
            // No info is an error: the facility tiles that read it take a success as their data.
            ApiResponse.fromNullable(output.data?.info)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Fixed to page 1 with 5 items. webDomain may be null and is passed as given. Only
     * data.highlights is returned.
     */
    fun getLeaderboardHighlights(webDomain: String?) =
        try {
            val output = LeaderboardClient(
                context, MyWellnessClient.getInstance(),
                null, this.authUserUMAId, this.userId
            )
                .getLeaderboardHighlights(
                    LeaderboardHighlightsInput()
                        .setWebDomain(webDomain)
                        .setPage(1)
                        .setPageSize(5)
                )
            ApiResponse.success(output.data?.highlights)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Same paging as getLeaderboardHighlights (page 1, 5 items), but it returns data.results.
     */
    fun getLeaderboardResults(webDomain: String?) =
        try {
            val output = LeaderboardClient(
                context, MyWellnessClient.getInstance(),
                null, this.authUserUMAId, this.userId
            )
                .getLeaderboardResults(
                    LeaderboardResultsInput()
                        .setWebDomain(webDomain)
                        .setPage(1)
                        .setPageSize(5)
                )
            ApiResponse.success(output.data?.results)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * Sends an empty summary input and wraps the whole reply.
     */
    fun getTrainingPlans() =
        try {
            trainingClient()
                .getTrainingSummary(
                    TrainingSummaryInput()
                ).fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Same request as getExtendedProfileProperties, but the whole output is wrapped, so errors and
     * missing data are left to fromBaseResponse.
     */
    fun getUserExtendedProfile() =
        try {
            userClient(this.authUserUMAId)
                .getExtendedProfile(
                    ExtendedProfileInput()
                ).fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Only data.facilities is returned, so a reply without data gives success(null).
     */
    fun getChainFacilities(chainId: String) =
        try {
            val output = userClient(this.authUserUMAId)
                .getChainFacilities(
                    ChainFacilitiesInput()
                        .setChainId(chainId)
                )
            ApiResponse.success(output.data?.facilities)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    /**
     * One facility's profile for the user. The whole reply is wrapped.
     */
    fun getUserFacilityProfile(facilityId: String) =
        try {
            userClient(this.authUserUMAId)
                .getUserFacilityProfile(
                    UserFacilityProfileInput()
                        .setFacilityId(facilityId)
                )
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Unlike the suspend Retrofit methods, this builds a Call and runs execute(), which blocks the
     * calling thread until the reply arrives. raceId, limit and rankingRangeKind are passed to the
     * api unchanged.
     */
    fun getActivityLeaderboard(
        raceId: String,
        limit: Int,
        rankingRangeKind: Int,
    ) =
        try {
            leaderboardsApiClient().api()
                .getActivityLeaderboard(raceId, limit, rankingRangeKind)
                .execute()
                .fromRetrofitResponse(context)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Returns the whole data object. Errors carried in the output are not inspected, so they are
     * lost, unlike in getUserProfileOrExtended.
     */
    fun getUserProfile(domain: String) =
        try {
            val output = userClient(this.authUserUMAId)
                .getUserProfile(UserProfileInput().setDomain(domain))
            ApiResponse.success(output.data)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Runs two requests in order and returns both results as a Pair. An error on the first returns
     * before the second is sent. The first error's message becomes an ApiErrorResponse, with a
     * null message turned into an empty string. If neither reply has errors but either has null
     * data, !! throws and the catch returns an error response. A success therefore always holds
     * two non-null values.
     */
    fun getUserProfileOrExtended(domain: String): ApiResponse<Pair<AuthUserProfile, ExtendedProfile>> {
        try {
            val userProfileOutput = userClient(this.authUserUMAId)
                .getUserProfile(UserProfileInput().setDomain(domain))
            userProfileOutput.errors?.firstOrNull()?.let {
                return ApiErrorResponse(it.message ?: "")
            }
            val extendedProfileOutput = userClient(this.authUserUMAId)
                .getExtendedProfile(ExtendedProfileInput())
            extendedProfileOutput.errors?.firstOrNull()?.let {
                return ApiErrorResponse(it.message ?: "")
            }
            return ApiResponse.success(
                Pair(
                    userProfileOutput.data!!,
                    extendedProfileOutput.data!!
                )
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            return ApiResponse.error(ex)
        }
    }

    /**
     * ActivityClient here gets the app secret, where the other ActivityClient calls pass null.
     */
    fun getUserApplications() =
        try {
            ActivityClient(
                context,
                MyWellnessClient.getInstance(),
                context.getString(R.string.mywellness_app_secret),
                this.authUserUMAId,
                this.userId
            ).getUserApplications(
                UserApplicationsInput()
            ).fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Sends the whole map of setting names to flags for one facility and wraps the reply.
     * setPrivacyPreferences uses a different input (UpdateUserPrivacyInput) and returns only
     * data.result.
     */
    fun updatePrivacySettings(
        facilityId: String,
        privacySettings: Map<String, Boolean>
    ) =
        try {
            ActivityClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.authUserUMAId,
                this.userId
            ).updatePrivacySettings(
                UpdatePrivacySettingsInput()
                    .setFacilityId(facilityId)
                    .setPrivacySettings(privacySettings)
            )
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Sets a single boolean for one facility. The whole reply is wrapped.
     */
    fun updateAutoFeedback(
        facilityId: String,
        autoFeedback: Boolean
    ) =
        try {
            ActivityClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.authUserUMAId,
                this.userId
            ).updateAutoFeedback(UpdateAutoFeedbackInput().setFacilityId(facilityId).setAutoFeedback(autoFeedback))
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * id, participantId and date are all sent. The log tag here is "Service" rather than the
     * "CatchApiResponse" used elsewhere.
     */
    fun getEvent(
        id: String,
        date: Date,
        participantId: Int
    ) =
        try {
            trainingClient()
                .getEvent(EventInput().setId(id).setParticipantId(participantId).setDate(date))
                .fromBaseResponse()
        } catch (ex: Exception) {
            // Filtering logs by "CatchApiResponse" will not show this method's failures.
            Log.e("Service", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Flattens the profile into string properties and saves them in one call through userClient.
     * saveProperties(params) sends a caller-built map through ActivityClient instead.
     */
    fun saveUserProperties(userProfile: UserProfile) =
        try {
            val map = HashMap<String, String>()
            // Booleans are sent as the strings "true"/"false" via toString.
            map["mwc_marketing_activities"] = userProfile.marketingActivities.toString()
            map["mwc_shealth"] = userProfile.sHealthEnabled.toString()
            map["mwc_googlefit"] = userProfile.googleFitEnabled.toString()
            map["mwc_user_color"] = userProfile.userColor
            //bluetooth hr band
            map["mwc_bthrband"] = userProfile.btHrBand
            map["mwc_bthrband_name"] = userProfile.btHrBandName
            //headphones
            map["mwc_headphones"] = userProfile.headphones
            map["mwc_headphones_name"] = userProfile.headphonesName
            //push notification
            map["mwc_pushnotification_coaches"] = userProfile.pushNotificationCoaches.toString()
            // Only this key is optional: when zwiftConnected is null the key is left out of the
            // map rather than sent with a value.
            userProfile.zwiftConnected?.let { map["zwf_connected"] = it.toString() }
            //privacy visibility
            map["mwc_privacy_visibility"] = userProfile.privacyVisibility.value
            userClient(this.authUserUMAId)
                .saveProperties(SavePropertiesInput().setProperties(map))
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Identical to sendSHealthActivities except for the DataSource tag, which tells the server
     * where the list came from.
     */
    fun sendGoogleFitActivities(list: List<PhysicalActivity>) =
        try {
            trainingClient()
                .sendPhysicalActivities(PhysicalActivitiesInput().setSource(DataSource.GoogleFit).setActivities(list))
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * The activities list is sent as given. Nothing here filters or batches it, so an empty list
     * is still sent.
     */
    fun sendSHealthActivities(list: List<PhysicalActivity>) =
        try {
            trainingClient()
                .sendPhysicalActivities(PhysicalActivitiesInput().setSource(DataSource.SHealth).setActivities(list))
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Every field from the profile is sent on each update, so a field left empty in userProfile is
     * sent as it stands rather than skipped.
     */
    fun updateUserProfile(userProfile: UserProfile) =
        try {
            userClient(this.authUserUMAId)
                .updateUserProfile(
                    UpdateUserProfileInput().setFirstName(userProfile.firstName)
                        .setLastName(userProfile.lastName)
                        .setNickName(userProfile.nickName)
                        .setGender(userProfile.gender)
                        .setHeight(userProfile.height)
                        .setWeight(userProfile.weight)
                        .setBirthDate(userProfile.birthDate)
                        .setEmail(userProfile.email)
                        .setPhoneNumber(userProfile.phoneNumber)
                        .setLanguage(userProfile.language)
                )
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * The subject is a fixed string. The topic is sent by its key, and type is passed through
     * unchanged.
     */
    fun sendFeedback(
        facilityId: String,
        feedback: String,
        topic: FeedbackTopic,
        countWorkouts: Int?,
        countResults: Int?,
        countBooking: Int?,
        countRuns: Int?,
        type: FeedbackType
    ) =
        try {
            userClient(this.authUserUMAId)
                .sendFeedback(
                    FeedbackInput().setFacilityId(facilityId)
                        .setSubject("Mywellness app user feedback")
                        .setMessage(feedback)
                        .setTopic(topic.key)
                        .setType(type)
                        .apply {
                            // Scores are attached only when all four counts are non-null. If any
                            // one is null, no scores are sent at all, not even the other three.
                            // Each score is keyed by the matching FeedbackTopic key in lowercase
                            // under the default locale.
                            if (countWorkouts != null && countResults != null && countBooking != null && countRuns != null)
                                this.setScores(
                                    mapOf(
                                        FeedbackTopic.Workout.key.lowercase(Locale.getDefault()) to countWorkouts,
                                        FeedbackTopic.Results.key.lowercase(Locale.getDefault()) to countResults,
                                        FeedbackTopic.ClassBooking.key.lowercase(Locale.getDefault()) to countBooking,
                                        FeedbackTopic.OutdoorTracking.key.lowercase(Locale.getDefault()) to countRuns
                                    )
                                )
                        }
                )
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Sends the caller's map unchanged. Keys and values are whatever the caller built, with none
     * of the fixed names used in saveUserProperties.
     */
    fun saveProperties(params: Map<String, String>) =
        try {
            ActivityClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.authUserUMAId,
                this.userId
            ).saveProperties(SavePropertiesInput()
                .setProperties(params))
                .fromBaseResponse()
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Returns only data.text, so a reply without data gives success(null).
     */
    fun getFacilityTrainingText(facilityId: String) =
        try {
            val output = TrainingClient(
                context,
                MyWellnessClient.getInstance(),
                this.membership,
                this.authUserUMAId,
                this.userId
            ).getFacilityTrainingText(
                FacilityTrainingTextInput()
                    .setFacilityId(facilityId)
            )
            ApiResponse.success(output.data?.text)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Returns only data.result from the privacy update. Null data gives success(null), not an
     * error.
     */
    fun setPrivacyPreferences(
        facilityId: String,
        userPrivacyMap: Map<String, Boolean>
    ) =
        try {
            val output = ActivityClient(
                context,
                MyWellnessClient.getInstance(),
                null,
                this.authUserUMAId,
                this.userId
            ).updateUserPrivacy(
                UpdateUserPrivacyInput()
                    .setFacilityId(facilityId)
                    .setUserPrivacy(userPrivacyMap)
            )
            ApiResponse.success(output.data?.result)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Reads the file into a Bitmap, re-encodes it as JPEG at quality 100 and sends it
     * Base64-encoded. BitmapFactory.decodeFile returns null for a missing or undecodable file, so
     * compress then throws NullPointerException, which the catch returns as an error.
     */
    fun uploadPhoto(filePath: String) =
        try {
            val bos = ByteArrayOutputStream()
            val bitmap = BitmapFactory.decodeFile(filePath)
            // The whole image is held in memory three times over: the bitmap, the JPEG bytes and
            // the Base64 string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            // Base64.DEFAULT inserts line breaks in the output, and the string is sent with them.
            val image = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)

            userClient(this.authUserUMAId)
                .uploadProfilePicture(ProfilePictureInput().setImage(image))
                .fromBaseResponse()
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.error(e)
        }


    fun checkEquipment(id: String) =
        try {
            // The equipment id goes where other clients take facility or membership values. The
            // user id here comes from AuthSession.getUserId(context), not from this.userId.
            val output = EquipmentClient(
                context,
                MyWellnessClient.getInstance(),
                id,
                AuthSession.getUserId(context)
            ).checkEquipment(CheckEquipmentInput())
            ApiResponse.success(output.data?.result)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }


    /**
     * Fetches one page of training items and flattens the groups into one list, dropping the group
     * keys.
     */
    fun getCategorizedExercises(
        from: Int,
        limit: Int
    ) = try {
        val output = trainingClient()
            .getTrainingItems(TrainingItemsInput().setFrom(from).setLimit(limit))
        // Stays null when the reply has no itemsByGroup, so the result is success(null). An empty
        // map gives success with an empty list.
        var items: ArrayList<TrainingItem>? = null
        val itemsByGroup = output.data?.itemsByGroup
        if (itemsByGroup != null) {
            items = ArrayList()
            // Items are appended in the map's iteration order. Example: groups A=[a1, a2] and
            // B=[b1] give [a1, a2, b1].
            for ((_, value) in itemsByGroup) {
                items.addAll(value)
            }
        }
        // The explicit type argument makes the response type List<TrainingItem> rather than
        // ArrayList.
        ApiResponse.success<List<TrainingItem>>(items)
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }

    /**
     * portionCount and calendarEventId are both sent. The whole reply is wrapped.
     */
    fun getCalendarEvent(
        portionCount: Int,
        calendarEventId: String,
    ) = try {
        userClient(this.authUserUMAId)
            .getCalendarEvent(CalendarEventInput().setCalendarEventId(calendarEventId).setPortionCount(portionCount))
            .fromBaseResponse()
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }


    /**
     * Goes through the client's generic execute with a rating input. The single score is wrapped
     * in a one-item list, and the comment is sent as given.
     */
    fun rateCalendarEvent(portionCount: Int, calendarEventId: String, score: Int, comment: String) = try {
        userClient(this.authUserUMAId)
            .execute(RateCalendarEventInput().setCalendarEventId(calendarEventId).setPortionCount(portionCount).setScores(listOf(score)).setComment(comment))
            .fromBaseResponse()
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }


    /**
     * Requests the user's records with an empty input and wraps the whole reply.
     */
    fun getUserRecords() = try {
        ActivityClient(
            context,
            MyWellnessClient.getInstance(),
            null,
            this.authUserUMAId,
            this.userId
        ).getUserRecords(
            UserRecordsInput()
        )
            .fromBaseResponse()
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }


    /**
     * Uses the same membership-based TrainingClient as getFacilityPrograms. Only data.events is
     * returned, so null data gives success(null).
     */
    fun getEvents(date: Date) =
        try {
            val output = TrainingClient(
                context,
                MyWellnessClient.getInstance(),
                this.membership,
                this.authUserUMAId,
                this.userId
            ).getEvents(EventsInput().setDate(date))
            ApiResponse.success(output.data?.events)
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

}
