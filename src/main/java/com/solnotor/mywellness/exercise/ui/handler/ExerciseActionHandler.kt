package com.solnotor.mywellness.exercise.ui.handler

import com.solnotor.mywellness.workout.model.WorkoutExercise

/** Receives the actions on an exercise row. */
interface ExerciseActionHandler {
    fun onExerciseClick(exercise: WorkoutExercise?)
    fun onRemoveClick(exercise: WorkoutExercise?)
}
