package com.solnotor.mywellness.workout.activity.workout

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** The current workout session, opened at the exercise [WorkoutOptions.index]. */
class CurrentWorkoutSessionActivity : PlainScreenActivity(R.string.current_workout_title) {
    class WorkoutOptions {
        var index: Int = 0
    }

    companion object {
        fun openCurrentWorkout(context: Context, options: WorkoutOptions) =
            context.startActivity(Intent(context, CurrentWorkoutSessionActivity::class.java).putExtra("index", options.index))
    }
}
