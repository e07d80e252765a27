package com.solnotor.mywellness.workout.activity.workout

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** An exercise of a performed workout session (plain screen). */
class WorkoutSessionPhysicalActivitiesActivity : PlainScreenActivity(R.string.workout_details_showmore) {
    companion object {
        fun start(context: Context, index: Int, idCr: Int) = context.startActivity(
            Intent(context, WorkoutSessionPhysicalActivitiesActivity::class.java).putExtra("index", index).putExtra("idCr", idCr)
        )
    }
}
