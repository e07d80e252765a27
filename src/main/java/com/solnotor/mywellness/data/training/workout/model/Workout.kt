package com.solnotor.mywellness.data.training.workout.model

/**
 * A workout of a training program as the training service gives it. The short display values
 * hold a number, a space and a unit ("300 kcal", "45 min", "8 exercises").
 */
class Workout(
    val id: String? = null,
    val name: String? = null,
    val pictureUrl: String? = null,
    val description: String? = null,
    val level: String? = null,
    val caloriesText: String = "0 kcal",
    val durationText: String = "0 min",
    val exercisesText: String = "0 exercises",
    val type: String? = null,
    val equipment: String? = null,
    val activities: List<WorkoutActivity> = emptyList(),
    val notes: String? = null,
)

/** One exercise of a [Workout], with its settings (constraints, properties and steps). */
class WorkoutActivity(
    val settings: WorkoutActivitySettings = WorkoutActivitySettings(),
    val sets: Int = 0,
    val name: String? = null,
    val physicalActivityId: String? = null,
    val equipmentId: String? = null,
    val id: String? = null,
    val pictureUrl: String? = null,
    val description: String? = null,
    val videoUrl: String? = null,
    val type: String? = null,
    val notes: String? = null,
)

class WorkoutActivitySettings(
    val constraints: List<WorkoutConstraint>? = null,
    val properties: List<WorkoutProperty>? = null,
    val steps: List<WorkoutStep>? = null,
)

class WorkoutConstraint(
    val name: String? = null,
    val value: String? = null,
    val unit: String? = null,
    val min: String? = null,
    val max: String? = null,
)

class WorkoutStep(val properties: List<WorkoutProperty>? = null)

class WorkoutProperty(
    val name: String? = null,
    val value: String? = null,
    val unit: String? = null,
    val min: String? = null,
    val max: String? = null,
    val increment: String? = null,
    val format: String? = null,
    val label: String? = null,
    val type: String? = null,
    val defaultValue: String? = null,
    val id: String? = null,
    val editable: String? = null,
    val visible: String? = null,
)
