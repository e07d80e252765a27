/*
 * Screen-side counterparts of the Workout model. DisplayWorkout holds Int counts where Workout
 * holds display texts. DisplayPhysicalActivity holds its constraints, properties and steps
 * directly instead of under a settings object. DisplayConstraint has WorkoutConstraint's five
 * string fields. Every field starts as null, zero or an empty list, and every setter assigns one
 * field and returns the same object, so calls chain.
 */
package com.solnotor.mywellness.data.training.workout.model

import com.solnotor.mywellness.data.training.activity.model.DisplayProperty
import com.solnotor.mywellness.data.training.activity.model.DisplayStep

/** A [Workout] as the screens show it. */
class DisplayWorkout {
    var id: String? = null
    var name: String? = null
    var pictureUrl: String? = null
    var description: String? = null
    var level: String? = null
    /**
     * A plain number, where Workout keeps text such as "300 kcal".
     */
    var calories = 0
    /**
     * Counted in seconds, so 45 minutes is 2700.
     */
    var durationSeconds = 0
    /**
     * A count of exercises. The setters update it and activities separately, so nothing keeps the
     * two equal.
     */
    var exercises = 0
    var type: String? = null
    var equipment: String? = null
    var activities: List<DisplayPhysicalActivity> = emptyList()
    var notes: String? = null

    fun setId(v: String?) = apply { id = v }
    fun setName(v: String?) = apply { name = v }
    fun setPictureUrl(v: String?) = apply { pictureUrl = v }
    fun setDescription(v: String?) = apply { description = v }
    fun setLevel(v: String?) = apply { level = v }
    fun setCalories(v: Int) = apply { calories = v }
    fun setDurationSeconds(v: Int) = apply { durationSeconds = v }
    fun setExercises(v: Int) = apply { exercises = v }
    fun setType(v: String?) = apply { type = v }
    fun setEquipment(v: String?) = apply { equipment = v }
    /**
     * Stores the caller's list itself, without copying it.
     */
    fun setActivities(v: List<DisplayPhysicalActivity>) = apply { activities = v }
    fun setNotes(v: String?) = apply { notes = v }
}

/**
 * One exercise of a DisplayWorkout, with its settings lists held directly on it.
 */
class DisplayPhysicalActivity {
    var id: String? = null
    var name: String? = null
    /**
     * One Int per set, where WorkoutActivity keeps only a single sets count.
     */
    var sets: List<Int> = emptyList()
    var description: String? = null
    var videoUrl: String? = null
    var type: String? = null
    var notes: String? = null
    var pictureUrl: String? = null
    var physicalActivityId: String? = null
    /**
     * These three lists are never null and start empty, whereas WorkoutActivitySettings allows
     * null lists.
     */
    var constraints: List<DisplayConstraint> = emptyList()
    var properties: List<DisplayProperty> = emptyList()
    var steps: List<DisplayStep> = emptyList()
    var equipmentId: String? = null

    fun setId(v: String?) = apply { id = v }
    fun setName(v: String?) = apply { name = v }
    fun setSets(v: List<Int>) = apply { sets = v }
    fun setDescription(v: String?) = apply { description = v }
    fun setVideoUrl(v: String?) = apply { videoUrl = v }
    fun setType(v: String?) = apply { type = v }
    fun setNotes(v: String?) = apply { notes = v }
    fun setPictureUrl(v: String?) = apply { pictureUrl = v }
    fun setPhysicalActivityId(v: String?) = apply { physicalActivityId = v }
    fun setConstraints(v: List<DisplayConstraint>) = apply { constraints = v }
    fun setProperties(v: List<DisplayProperty>) = apply { properties = v }
    fun setSteps(v: List<DisplayStep>) = apply { steps = v }
    fun setEquipmentId(v: String?) = apply { equipmentId = v }
}

/**
 * A limit on an exercise; min and max stay text and are not checked against value.
 */
class DisplayConstraint {
    var name: String? = null
    var value: String? = null
    var unit: String? = null
    var min: String? = null
    var max: String? = null

    fun setName(v: String?) = apply { name = v }
    fun setValue(v: String?) = apply { value = v }
    fun setUnit(v: String?) = apply { unit = v }
    fun setMin(v: String?) = apply { min = v }
    fun setMax(v: String?) = apply { max = v }
}
