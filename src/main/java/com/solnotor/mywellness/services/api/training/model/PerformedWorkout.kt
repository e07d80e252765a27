package com.solnotor.mywellness.services.api.training.model

import com.solnotor.mywellness.data.remote.model.entities.PhysicalActivity
import com.solnotor.mywellness.data.remote.model.entities.Summary
import com.solnotor.mywellness.services.api.common.model.DisplayProperty
import com.solnotor.mywellness.services.api.common.model.PropertyType
import java.util.Date

enum class ExerciseStatus { Todo, Done, Added, DoneAsModified, Skipped }

/** How effective a workout was, from insufficient to excellent. */
enum class TrainingEffectiveness { Insufficient, Sufficient, Good, Excellent }

/** A value of a workout's done summary; [value] is as the server formats it, [numericValue] its number. */
class SummaryProperty(val type: PropertyType? = null, val name: String? = null, val iconUrl: String? = null, val value: String? = null, val unit: String? = null, val numericValue: Double? = null)

/** An exercise of a performed workout; a cardio one carries its heart-rate analysis and summary. */
class PerformedExercise(val status: ExerciseStatus? = null, val metadata: Map<String, Any?> = emptyMap(), val displayProperties: List<DisplayProperty> = emptyList(),
    val name: String? = null, val summary: Summary? = null, val physicalActivity: PhysicalActivity? = null)

/** A performed workout session with its summary, exercises and effectiveness. */
class PerformedWorkout(
    val idCr: Int = 0,
    val name: String? = null,
    val notes: String? = null,
    val workoutType: WorkoutType? = null,
    val doneSummary: List<SummaryProperty> = emptyList(),
    val exercises: List<PerformedExercise> = emptyList(),
    val effectivenessScore: Int? = null,
    val trainingEffectiveness: TrainingEffectiveness? = null,
    val startedOn: Date = Date(),
    val performedDate: Date = Date(),
    val pictureUrl: String = ""
)
