/*
 * Exposes the app's training calls (activities, facility details, workouts, training sessions and
 * programs, categories and activity search) as blocking methods that each return an ApiResponse
 * instead of throwing. Most methods get a client from the inherited factory helpers, build a
 * request with chained setters, and wrap the response's data in ApiResponse.success. The program,
 * program-activity and workout lookups instead build a core training client per call from the
 * account's auth token. Any exception thrown inside a method's try block is logged under the
 * "CatchApiResponse" tag and returned as ApiResponse.failure. No state is kept between calls apart
 * from what the parent factory holds.
 */
package com.solnotor.mywellness.app.data.training.remote.api

import android.content.Context
import android.util.Log
import com.solnotor.mywellness.core.api.catalog.model.Category
import com.solnotor.mywellness.core.api.catalog.model.TrainingSessionInput
import com.solnotor.mywellness.core.api.catalog.service.request.input.CategoriesRequest
import com.solnotor.mywellness.data.resource.util.MyWellnessClient
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.core.api.common.response.ApiErrorResponse
import com.solnotor.mywellness.core.api.common.response.ApiResponse
import com.solnotor.mywellness.core.api.training.client.TrainingProgramsRequest
import com.solnotor.mywellness.core.api.training.model.FacilityDetails
import com.solnotor.mywellness.core.api.training.model.PerformedActivityDetails
import com.solnotor.mywellness.core.api.training.model.PerformedActivityResponse
import com.solnotor.mywellness.core.api.training.model.PhysicalActivity
import com.solnotor.mywellness.core.api.training.model.PhysicalActivitySearchResult
import com.solnotor.mywellness.core.api.training.model.SearchFilter
import com.solnotor.mywellness.core.api.training.model.TrainingProgram
import com.solnotor.mywellness.core.api.training.model.TrainingProgramActivities
import com.solnotor.mywellness.core.api.training.model.TrainingProgramDetails
import com.solnotor.mywellness.core.api.training.model.WorkoutDetails
import com.solnotor.mywellness.core.api.training.model.WorkoutDuration
import com.solnotor.mywellness.core.api.training.model.WorkoutExtras
import com.solnotor.mywellness.core.api.training.model.WorkoutSession
import com.solnotor.mywellness.core.api.training.model.WorkoutType
import com.solnotor.mywellness.core.api.training.service.activity.input.PhysicalActivityRequest
import com.solnotor.mywellness.api.service.search.TokenOnlyRequest
import com.solnotor.mywellness.core.api.training.service.training.input.FacilityRequest
import com.solnotor.mywellness.core.api.training.service.training.input.LibraryTrainingRequest
import com.solnotor.mywellness.core.api.training.service.training.input.PerformedActivityRequest
import com.solnotor.mywellness.core.api.training.service.training.input.SearchRequest
import com.solnotor.mywellness.core.api.training.service.training.input.TrainingProgramRequest
import com.solnotor.mywellness.core.api.training.service.training.input.TrainingSessionRequest
import com.solnotor.mywellness.core.api.training.service.training.input.WorkoutRequest
import com.solnotor.mywellness.core.api.training.service.training.input.WorkoutSessionRequest
import com.solnotor.mywellness.core.api.workout.model.ActivityProperty
import com.solnotor.mywellness.core.api.workout.model.Intensity
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import java.util.Date

/**
 * Open so it can be subclassed; the context and client config go straight to
 * MyWellnessClientFactory, whose create*Client helpers and context are used by every method below.
 */
open class TrainingApi(context: Context, config: MyWellnessClientFactory.ClientConfig) :
    MyWellnessClientFactory(context, config) {

    /**
     * The activity id is given only to createSessionClient; the PhysicalActivityRequest itself is
     * sent with no fields set.
     */
    fun fetchPhysicalActivity(physicalActivityId: String): ApiResponse<PhysicalActivity> {
        return try {
            val syncClient = createSessionClient(physicalActivityId)
            val response = syncClient.getPhysicalActivity(PhysicalActivityRequest())
            return ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    /**
     * userId may be null and is handed as-is to createTrainingClient; only the facility id is set
     * on the request.
     */
    fun fetchFacilityDetails(userId: String?, facilityId: String): ApiResponse<FacilityDetails> {
        return try {
            val syncClient = createTrainingClient(userId)
            val response = syncClient.getFacilityDetails(FacilityRequest().setFacilityId(facilityId))
            return ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    /**
     * Returns ApiErrorResponse when the server reports errors, ApiResponse.success otherwise, and
     * ApiResponse.failure only when a call throws.
     */
    fun savePerformedActivity(
        facilityId: String,
        physicalActivityId: String,
        useCalories: Boolean?,
        performedOn: Date,
        properties: List<ActivityProperty>
    ): ApiResponse<PerformedActivityResponse> {
        return try {
            val syncClient = createSyncClient()
            val response =
                syncClient.savePerformedActivity(
                    PerformedActivityRequest()
                        .setFacilityId(if (useCalories == true) facilityId else null)
                        .setPerformedActivity(
                            PerformedActivityDetails()
                                .setPhysicalActivityId(physicalActivityId)
                                .setPerformedOn(performedOn)
                                .setProperties(properties)
                        )
                )

            // Server-side errors are reported as one comma-separated message
            if (response.errors?.isNotEmpty() == true) {
                // joinToString uses its default ", " separator, so errors "A" and "B" become the
                // message "A, B".
                val errorMessage = response.errors.joinToString { it.errorMessage }
                ApiErrorResponse(errorMessage)
            } else {
                // Reached when errors is null or empty; response.data is passed on even if it is
                // null.
                ApiResponse.success(response.data)
            }

        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    /**
     * Written as an expression body, so the try/catch value is the result; the Int round arguments
     * are passed through without checks.
     */
    fun createWorkoutSession(
        facilityId: String,
        workoutType: WorkoutType?,
        duration: WorkoutDuration?,
        intensity: Intensity?,
        extras: WorkoutExtras?,
        randomizeRounds: Int,
        randomizeRoundDuration: Int,
    ): ApiResponse<WorkoutSession> =
        try {
            val syncClient = createSyncClient()
            val response = syncClient.createWorkoutSession(
                WorkoutSessionRequest()
                    .setWorkoutType(workoutType)
                    .setDuration(duration ?: WorkoutDuration.Between45and60minutes)
                    .setIntensity(intensity).setExtra(extras?.extra)
                    .setRandomizeRounds(randomizeRounds)
                    .setRandomizeRoundDuration(randomizeRoundDuration)
                    .setFacilityId(facilityId)
            )
            ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }

    /**
     * Builds the request like createWorkoutSession but calls createTrainingSession and takes
     * selection and extras from a TrainingSessionInput.
     */
    fun createTrainingSession(
        facilityId: String,
        workoutType: WorkoutType?,
        duration: WorkoutDuration?,
        intensity: Intensity?,
        trainingSessionInput: TrainingSessionInput?,
        randomizeRounds: Int,
        randomizeRoundDuration: Int,
    ): ApiResponse<WorkoutSession> {
        return try {
            val syncClient = createSyncClient()
            val response = syncClient.createTrainingSession(
                TrainingSessionRequest()
                    .setWorkoutType(workoutType)
                    .setDuration(duration ?: WorkoutDuration.Between45and60minutes)
                    .setIntensity(intensity)
                    .setSelection(trainingSessionInput?.selection)
                    .setExtras(trainingSessionInput?.extras)
                    .setRandomizeRounds(randomizeRounds)
                    .setRandomizeRoundDuration(randomizeRoundDuration)
                    .setFacilityId(facilityId)
            )
            ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    fun fetchTrainingProgram(
        trainingProgramId: String,
        facilityId: String
    ): ApiResponse<TrainingProgramDetails> {
        // Account and token are looked up before the try block, so an exception here reaches the
        // caller instead of becoming ApiResponse.failure.
        val account = AccountHelper.getAccount(context)
        val authToken = AccountHelper.getAuthToken(context, account)
        // A fresh core TrainingApi is built per call from the shared MyWellnessClient instance and
        // this account's token, rather than through the factory helpers.
        val trainingApi = com.solnotor.mywellness.core.api.training.client.TrainingApi(
            context,
            MyWellnessClient.getInstance(),
            null,
            authToken,
            account
        )
        val libraryTrainingRequest = LibraryTrainingRequest()
        // The setters chain on the same request object, so the returned value can be ignored.
        libraryTrainingRequest.setLibraryTrainingProgramId(trainingProgramId).setFacilityId(facilityId)
        return try {
            val response =
                trainingApi.getLibraryTrainingProgram(libraryTrainingRequest)
            // The program is fetched as a library training program, identified by the library
            // program id and facility.
            ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    /**
     * Uses the account client; the CategoriesRequest is sent empty.
     */
    fun fetchCategories(): ApiResponse<Category> {
        return try {
            val syncClient = createAccountClient()
            val response = syncClient.getCategories(CategoriesRequest())
            ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    fun fetchTrainingProgramActivities(
        trainingProgramId: String,
        facilityId: String
    ): ApiResponse<TrainingProgramActivities> {
        // As in fetchTrainingProgram, account lookup runs outside the try block.
        val account = AccountHelper.getAccount(context)
        val authToken = AccountHelper.getAuthToken(context, account)

        val trainingApi = com.solnotor.mywellness.core.api.training.client.TrainingApi(
            context,
            MyWellnessClient.getInstance(),
            null,
            authToken,
            account
        )
        val trainingProgramRequest = TrainingProgramRequest()
        trainingProgramRequest.setTrainingProgramId(trainingProgramId)
        // Asks the server to include the program's physical activities, which the
        // TrainingProgramActivities result carries.
        trainingProgramRequest.setShowPhysicalActivities(true).setFacilityId(facilityId)
        return try {
            val response = trainingApi.getTrainingProgram(trainingProgramRequest)
            ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    /**
     * Follows the same per-call client setup as fetchTrainingProgram, so it also needs a signed-in
     * account.
     */
    fun fetchWorkout(workoutId: String, facilityId: String): ApiResponse<WorkoutDetails> {
        val account = AccountHelper.getAccount(context)
        val authToken = AccountHelper.getAuthToken(context, account)

        val trainingApi = com.solnotor.mywellness.core.api.training.client.TrainingApi(
            context,
            MyWellnessClient.getInstance(),
            null,
            authToken,
            account
        )

        val workoutRequest = WorkoutRequest()
        workoutRequest.setWorkoutId(workoutId)
        // The physical activities of the workout are requested along with its details.
        workoutRequest.setFacilityId(facilityId).setShowPhysicalActivities(true)
        return try {
            val response = trainingApi.getWorkout(workoutRequest)
            ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    /**
     * Unlike the other lookups, it builds a TrainingProgramsRequest that takes the facility id in
     * its constructor and uses the account property visible from this class.
     */
    fun fetchTrainingPrograms(facilityId: String): ApiResponse<List<TrainingProgram>> {
        return try {
            val trainingProgramsRequest = TrainingProgramsRequest(
                context,
                MyWellnessClient.getInstance(),
                null,
                facilityId,
                account
            )
            // TokenOnlyRequest carries no filters; the facility is already fixed by the
            // constructor.
            val response = trainingProgramsRequest.getTrainingPrograms(TokenOnlyRequest())
            val trainingPrograms = response.data
            // The safe call turns a null data payload into a success holding null instead of an
            // empty list.
            ApiResponse.success(trainingPrograms?.programs)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }

    /**
     * Only the facility id and the filter list are non-null; userInput, offset and limit may be
     * null and are sent as given.
     */
    fun searchPhysicalActivities(
        facilityId: String,
        userInput: String?,
        offset: Int?,
        limit: Int?,
        filter: List<SearchFilter>
    ): ApiResponse<PhysicalActivitySearchResult> {
        return try {
            val syncClient = createSyncClient()
            val response = syncClient.searchPhysicalActivities(
                SearchRequest()
                    .setFacilityId(facilityId)
                    .setUserInput(userInput)
                    .setOffset(offset)
                    .setLimit(limit)
                    .setFilter(filter)
            )
            // The whole search result, not just its list of activities, is wrapped and returned.
            ApiResponse.success(response.data)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.failure(e)
        }
    }
}
