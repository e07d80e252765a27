/*
 * Holds the training API's enums and data classes. Every constructor parameter has a default, so
 * each data class also gets a no-argument constructor. An object built without arguments holds
 * empty text, zero, null or an empty list.
 */
package com.solnotor.mywellness.core.api.training.model

import com.solnotor.mywellness.core.api.workout.model.Intensity

/**
 * The kinds of workout that a session request can ask for and that a composed session reports.
 */
enum class WorkoutType { Free, HRWorkout, WorkoutOfTheDay, TrainingSession }

/**
 * Duration bands, in minutes, that a session request can ask for; the last band has no upper
 * bound.
 */
enum class WorkoutDuration { Between15and30minutes, Between30and45minutes, Between45and60minutes, MoreThan60minutes }

data class WorkoutExtras(val extra: List<String>? = null)

data class PhysicalActivity(
    val id: String = "",
    val name: String = "",
    val facilityId: String? = null,
    val categoryId: String? = null,
    val caloriesPerMinute: Double = 0.0,
    val type: String? = null,
    val thumbPictureUrl: String? = null,
    /** The names of the properties a performed activity records, e.g. "Duration" (seconds). */
    val properties: List<String> = emptyList()
)

data class FacilityDetails(val id: String = "", val name: String = "", val city: String? = null, val address: String? = null)

data class PerformedActivityResponse(val id: String = "", val physicalActivityId: String = "", val calories: Double? = null)

data class SearchFilter(val field: String = "", val values: List<String> = emptyList())

data class PhysicalActivitySearchResult(val total: Int = 0, val physicalActivities: List<PhysicalActivity> = emptyList())

data class TrainingProgram(val id: String = "", val name: String = "", val facilityId: String? = null)

data class TrainingPrograms(val programs: List<TrainingProgram>? = null)

data class TrainingProgramDetails(val id: String = "", val name: String = "", val description: String? = null, val weeks: Int = 0)

data class TrainingProgramActivities(val id: String = "", val name: String = "", val physicalActivities: List<PhysicalActivity>? = null)

data class WorkoutDetails(val id: String = "", val name: String = "", val physicalActivities: List<PhysicalActivity>? = null)

/**
 * A session as a session request returns it. Built with no arguments, rounds and roundDuration are
 * zero, the activity list is empty, and the type, duration and intensity are null.
 */
data class WorkoutSession(
    val id: String = "",
    val workoutType: WorkoutType? = null,
    val duration: WorkoutDuration? = null,
    val intensity: Intensity? = null,
    val rounds: Int = 0,
    val roundDuration: Int = 0,
    val physicalActivities: List<PhysicalActivity> = emptyList()
)
