/*
 * Maps a two-activity training workout with toDisplayWorkout and checks the display model. Counts
 * come out of the text fields, and the duration is converted to seconds. The set count is wrapped
 * in a list, constraints are compared by name and maximum, properties are copied field by field,
 * and steps are numbered from zero.
 */
package com.solnotor.mywellness.x.workoutdisplay

import com.solnotor.mywellness.data.training.workout.model.Workout
import com.solnotor.mywellness.data.training.workout.model.WorkoutActivity
import com.solnotor.mywellness.data.training.workout.model.WorkoutActivitySettings
import com.solnotor.mywellness.data.training.workout.model.WorkoutConstraint
import com.solnotor.mywellness.data.training.workout.model.WorkoutProperty
import com.solnotor.mywellness.data.training.workout.model.WorkoutStep
import org.junit.Assert.assertEquals
import org.junit.Test

class WorkoutDisplayTest {

    @Test
    fun `a training workout maps to its display model with numbers, seconds, steps, constraints and properties`() {
        val speed = WorkoutProperty(id = "p1", name = "Speed", value = "8", unit = "km/h")
        val workout = Workout(
            id = "w1", name = "Legs", caloriesText = "300 kcal", durationText = "45 min", exercisesText = "2 exercises",
            activities = listOf(
                WorkoutActivity(
                    WorkoutActivitySettings(
                        constraints = listOf(WorkoutConstraint(name = "time", min = "10", max = "20")),
                        properties = listOf(speed),
                        steps = listOf(WorkoutStep(listOf(speed)), WorkoutStep())
                    ), sets = 3, name = "Run", id = "a1"
                ),
                WorkoutActivity(name = "Squat", id = "a2")
            )
        )

        val display = workout.toDisplayWorkout()

        assertEquals("w1", display.id)
        assertEquals("Legs", display.name)
        // 300 is read from "300 kcal", and 2 below from "2 exercises".
        assertEquals(300, display.calories)
        // "45 min" becomes 45 × 60 = 2700 seconds.
        assertEquals(2700, display.durationSeconds)
        assertEquals(2, display.exercises)
        assertEquals(listOf("Run", "Squat"), display.activities.map { it.name })
        val run = display.activities[0]
        assertEquals(listOf(3), run.sets)
        assertEquals("a1", run.id)
        assertEquals(listOf("time" to "20"), run.constraints.map { it.name to it.max })
        assertEquals(listOf("p1/Speed/8/km/h"), run.properties.map { "${it.id}/${it.name}/${it.value}/${it.unit}" })
        // The steps are numbered 0 and 1 in order. The first carries the Speed property and the
        // second none.
        assertEquals(listOf(0 to 1, 1 to 0), run.steps.map { it.number to it.properties.size })
        // Squat was built without settings, so it yields no steps.
        assertEquals(0, display.activities[1].steps.size)
    }
}
