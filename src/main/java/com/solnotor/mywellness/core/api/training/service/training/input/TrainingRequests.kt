/*
 * Builds the parameters of the training service's operations. Each request names its operation and
 * the type its answer parses into, and each setter stores one named parameter through
 * ServiceRequest.param. The self type R lets a base-class setter return the concrete request, so
 * calls chain, e.g. TrainingSessionRequest().setFacilityId(id).setSelection(ids).
 * FacilityScopedRequest adds the facility, and SessionRequest adds the options that workout and
 * training sessions share.
 */
package com.solnotor.mywellness.core.api.training.service.training.input

import com.solnotor.mywellness.core.api.training.model.FacilityDetails
import com.solnotor.mywellness.core.api.training.model.PerformedActivityDetails
import com.solnotor.mywellness.core.api.training.model.PerformedActivityResponse
import com.solnotor.mywellness.core.api.training.model.PhysicalActivitySearchResult
import com.solnotor.mywellness.core.api.training.model.SearchFilter
import com.solnotor.mywellness.core.api.training.model.TrainingProgramActivities
import com.solnotor.mywellness.core.api.training.model.TrainingProgramDetails
import com.solnotor.mywellness.core.api.training.model.WorkoutDetails
import com.solnotor.mywellness.core.api.training.model.WorkoutDuration
import com.solnotor.mywellness.core.api.training.model.WorkoutSession
import com.solnotor.mywellness.core.api.training.model.WorkoutType
import com.solnotor.mywellness.core.api.workout.model.Intensity
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import java.lang.reflect.Type

/** A training request scoped to a facility. */
abstract class FacilityScopedRequest<T, R : FacilityScopedRequest<T, R>>(operation: String, dataType: Type) : ServiceRequest<T>(operation, dataType) {
    /**
     * Casts param's result to R unchecked. The cast holds only when each subclass passes itself as
     * R, as every request here does, e.g. FacilityRequest extends
     * FacilityScopedRequest<FacilityDetails, FacilityRequest>.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun set(name: String, value: Any?): R = param(name, value) as R
    /**
     * Stores the facility under "facilityId"; a null is handed to param as it is.
     */
    fun setFacilityId(facilityId: String?) = set("facilityId", facilityId)
}

class FacilityRequest : FacilityScopedRequest<FacilityDetails, FacilityRequest>("GetFacilityDetails", FacilityDetails::class.java)

/**
 * Saves a performed activity; the details object, with its date already turned into UTC text, goes
 * in as "performedActivity".
 */
class PerformedActivityRequest : FacilityScopedRequest<PerformedActivityResponse, PerformedActivityRequest>("SavePerformedActivity", PerformedActivityResponse::class.java) {
    fun setPerformedActivity(performedActivity: PerformedActivityDetails) = set("performedActivity", performedActivity)
}

/** Asks the server to compose a session of physical activities. */
abstract class SessionRequest<R : SessionRequest<R>>(operation: String) : FacilityScopedRequest<WorkoutSession, R>(operation, WorkoutSession::class.java) {
    fun setWorkoutType(workoutType: WorkoutType?) = set("workoutType", workoutType)
    fun setDuration(duration: WorkoutDuration?) = set("duration", duration)
    fun setIntensity(intensity: Intensity?) = set("intensity", intensity)
    /**
     * randomizeRounds and randomizeRoundDuration are plain Ints passed on as they are; no range is
     * checked here.
     */
    fun setRandomizeRounds(randomizeRounds: Int) = set("randomizeRounds", randomizeRounds)
    fun setRandomizeRoundDuration(randomizeRoundDuration: Int) = set("randomizeRoundDuration", randomizeRoundDuration)
}

/**
 * Creates a workout session through CreateWorkoutSession; its options go under the singular key
 * "extra".
 */
class WorkoutSessionRequest : SessionRequest<WorkoutSessionRequest>("CreateWorkoutSession") {
    fun setExtra(extra: List<String>?) = set("extra", extra)
}

/**
 * Creates a training session; "selection" and "extras" mirror the two lists of
 * TrainingSessionInput.
 */
class TrainingSessionRequest : SessionRequest<TrainingSessionRequest>("CreateTrainingSession") {
    fun setSelection(selection: List<String>?) = set("selection", selection)
    fun setExtras(extras: List<String>?) = set("extras", extras)
}

/**
 * Reads a library training program; its Kotlin type requires a non-null id.
 */
class LibraryTrainingRequest : FacilityScopedRequest<TrainingProgramDetails, LibraryTrainingRequest>("GetLibraryTrainingProgram", TrainingProgramDetails::class.java) {
    fun setLibraryTrainingProgramId(id: String) = set("libraryTrainingProgramId", id)
}

/**
 * Reads a training program; showPhysicalActivities asks for its activities too, which
 * TrainingProgramActivities holds as a nullable list.
 */
class TrainingProgramRequest : FacilityScopedRequest<TrainingProgramActivities, TrainingProgramRequest>("GetTrainingProgram", TrainingProgramActivities::class.java) {
    fun setTrainingProgramId(id: String) = set("trainingProgramId", id)
    fun setShowPhysicalActivities(show: Boolean) = set("showPhysicalActivities", show)
}

/**
 * Follows the program request's pattern, keyed by workoutId and parsed into WorkoutDetails.
 */
class WorkoutRequest : FacilityScopedRequest<WorkoutDetails, WorkoutRequest>("GetWorkout", WorkoutDetails::class.java) {
    fun setWorkoutId(id: String) = set("workoutId", id)
    fun setShowPhysicalActivities(show: Boolean) = set("showPhysicalActivities", show)
}

/**
 * Searches physical activities. userInput, offset and limit may be null, while filter must be a
 * list, possibly empty.
 */
class SearchRequest : FacilityScopedRequest<PhysicalActivitySearchResult, SearchRequest>("SearchPhysicalActivities", PhysicalActivitySearchResult::class.java) {
    fun setUserInput(userInput: String?) = set("userInput", userInput)
    fun setOffset(offset: Int?) = set("offset", offset)
    fun setLimit(limit: Int?) = set("limit", limit)
    fun setFilter(filter: List<SearchFilter>) = set("filter", filter)
}
