package com.solnotor.mywellness.data.training.workout.model

/**
 * A workout of a training program as the training service gives it. The short display values
 * hold a number, a space and a unit ("300 kcal", "45 min", "8 exercises"). The one-letter
 * accessors are the names the callers use.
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
) {
    fun a() = caloriesText
    fun c() = durationText
    fun d() = exercisesText
    fun e() = id
    fun f() = equipment
    fun g() = name
    fun h() = type
    fun j() = activities
    fun k() = level
    fun l() = notes
    fun m() = description
    fun n() = pictureUrl
}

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
) {
    fun a() = settings
    fun b() = sets
    fun c() = name
    fun d() = physicalActivityId
    fun e() = equipmentId
    fun g() = id
    fun i() = pictureUrl
    fun j() = description
    fun k() = videoUrl
    fun n() = type
    fun o() = notes
}

class WorkoutActivitySettings(
    val constraints: List<WorkoutConstraint>? = null,
    val properties: List<WorkoutProperty>? = null,
    val steps: List<WorkoutStep>? = null,
) {
    fun a() = constraints
    fun b() = properties
    fun d() = steps
}

class WorkoutConstraint(
    val name: String? = null,
    val value: String? = null,
    val unit: String? = null,
    val min: String? = null,
    val max: String? = null,
) {
    fun a() = name
    fun b() = value
    fun c() = unit
    fun d() = min
    fun e() = max
}

class WorkoutStep(val properties: List<WorkoutProperty>? = null) {
    fun a() = properties
}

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
) {
    fun a() = id
    fun b() = name
    fun c() = value
    fun d() = unit
    fun e() = min
    fun f() = max
    fun g() = increment
    fun h() = format
    fun i() = label
    fun j() = type
    fun k() = defaultValue
    fun l() = editable
    fun m() = visible
}
