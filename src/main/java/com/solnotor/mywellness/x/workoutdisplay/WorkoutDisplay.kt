/*
 * Maps a Workout and its activities into the DisplayWorkout model in one pass. Top-level fields
 * are copied and the three summary texts are parsed to integers. Each activity becomes a
 * DisplayPhysicalActivity whose constraints, properties and steps are copied field by field into
 * fresh lists. Nested lambdas shadow it, so inside each forEach it names the innermost element.
 */
package com.solnotor.mywellness.x.workoutdisplay

import com.solnotor.mywellness.data.training.activity.model.DisplayProperty
import com.solnotor.mywellness.data.training.activity.model.DisplayStep
import com.solnotor.mywellness.data.training.workout.model.DisplayPhysicalActivity
import com.solnotor.mywellness.data.training.workout.model.Workout
import com.solnotor.mywellness.data.training.workout.model.DisplayWorkout
import com.solnotor.mywellness.data.training.workout.model.DisplayConstraint

/**
 * Each short display value must contain a space after the number, or substring(0, -1) throws; a
 * non-numeric prefix makes toInt throw. The number from durationText is multiplied by 60, so a prefix of 45
 * is stored as 2700.
 */
fun Workout.toDisplayWorkout(): DisplayWorkout {
    // The short display values hold a number followed by a space and a unit; only the number is kept.
    val displayWorkout = DisplayWorkout()
        .setId(id)
        .setName(name)
        .setPictureUrl(pictureUrl)
        .setDescription(description)
        .setLevel(level)
        .setCalories(caloriesText.substring(0, caloriesText.indexOf(" ")).toInt())
        .setDurationSeconds(durationText.substring(0, durationText.indexOf(" ")).toInt().times(60))
        .setExercises(exercisesText.substring(0, exercisesText.indexOf(" ")).toInt())
        .setType(type).setEquipment(equipment)

    // One display activity is built per entry of activities, in the same order.
    displayWorkout.setActivities(
        this.activities.map {
            // setSets always receives a one-element list holding sets.
            val displayPhysicalActivity = DisplayPhysicalActivity()
                .setId(it.id)
                .setName(it.name)
                .setSets(arrayListOf<Int>().apply { this.add(it.sets) })

            // A null constraints list yields an empty list here rather than null, because the ?.
            // skips the loop and the empty ArrayList is still passed on.
            val displayConstraints = arrayListOf<DisplayConstraint>()
            it.settings.constraints?.forEach {
                displayConstraints.add(
                    DisplayConstraint()
                        .setName(it.name)
                        .setValue(it.value)
                        .setUnit(it.unit)
                        .setMin(it.min)
                        .setMax(it.max)
                )
            }
            // Activity-level properties are copied with the same fields as step properties below,
            // so a field added to DisplayProperty has to be set in both places.
            val displayProperties = arrayListOf<DisplayProperty>()
            it.settings.properties?.forEach {
                displayProperties.add(
                    DisplayProperty()
                        .setId(it.id)
                        .setDefaultValue(it.defaultValue)
                        .setName(it.name)
                        .setValue(it.value)
                        .setUnit(it.unit)
                        .setMin(it.min)
                        .setMax(it.max)
                        .setIncrement(it.increment)
                        .setFormat(it.format)
                        .setLabel(it.label)
                        .setType(it.type)
                        .setEditable(it.editable)
                        .setVisible(it.visible)
                )
            }
            val displaySteps = arrayListOf<DisplayStep>()
            // index is zero-based, so three steps get the numbers 0, 1 and 2; inside this lambda
            // it names the step, not the activity.
            it.settings.steps?.forEachIndexed { index, it ->
                val displayStepProperties = arrayListOf<DisplayProperty>()
                it.properties?.forEach {
                    displayStepProperties.add(
                        DisplayProperty()
                            .setId(it.id)
                            .setDefaultValue(it.defaultValue)
                            .setName(it.name)
                            .setValue(it.value)
                            .setUnit(it.unit)
                            .setMin(it.min)
                            .setMax(it.max)
                            .setIncrement(it.increment)
                            .setFormat(it.format)
                            .setLabel(it.label)
                            .setType(it.type)
                            .setEditable(it.editable)
                            .setVisible(it.visible)
                    )
                }
                // One DisplayStep is added per source step, so the step count matches
                // settings.steps even when a step has no properties; a null properties list leaves
                // that step with an empty list.
                displaySteps.add(
                    DisplayStep()
                        .setNumber(index)
                        .setProperties(displayStepProperties)
                )
            }

            // This chain is the lambda's last expression, so its value is what map puts into the
            // activity list; the constraint, property and step lists built above are attached
            // here.
            displayPhysicalActivity
                .setDescription(it.description)
                .setVideoUrl(it.videoUrl)
                .setType(it.type)
                .setNotes(it.notes)
                .setPictureUrl(it.pictureUrl)
                .setPhysicalActivityId(it.physicalActivityId)
                .setConstraints(displayConstraints)
                .setProperties(displayProperties)
                .setSteps(displaySteps)
                .setEquipmentId(it.equipmentId)
        }
    )
    // Notes are set on the same instance after the activities, and that instance is what the
    // function returns.
    displayWorkout.setNotes(this.notes)
    return displayWorkout
}
