package com.solnotor.mywellness.workout.model

/** An exercise of a workout. */
class WorkoutExercise(val id: String, val name: String? = null)
