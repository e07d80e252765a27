package com.solnotor.mywellness.workout.activity.add

import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** Adds an exercise to the workout; [Params] is what the item lists hand on. */
class AddExerciseActivity : PlainScreenActivity(R.string.add_exercise_title) {
    class Params
}
