/*
 * Opens the plain schedule screen and passes the workout name and facility as intent extras.
 */
package com.solnotor.mywellness.activity.workout_results

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** Scheduling the next session of a workout at a facility (plain screen). */
class ResultsScheduleNextActivity : PlainScreenActivity(R.string.result_schedule_workout) {
    companion object {
        /**
         * workoutName may be null and is put under "workout_name" as given; facility is always put
         * under "facility".
         */
        fun start(context: Context, workoutName: String?, facility: String) = context.startActivity(
            Intent(context, ResultsScheduleNextActivity::class.java).putExtra("workout_name", workoutName).putExtra("facility", facility)
        )
    }
}
