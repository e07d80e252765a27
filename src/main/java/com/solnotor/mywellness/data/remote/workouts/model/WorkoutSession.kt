package com.solnotor.mywellness.data.remote.workouts.model

/** A workout session made of rounds. */
class WorkoutSession(val title: String? = null, val rounds: Int? = null)
