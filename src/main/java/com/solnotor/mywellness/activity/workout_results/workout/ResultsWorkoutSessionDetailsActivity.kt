package com.solnotor.mywellness.activity.workout_results.workout

import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** The exercises of a performed workout session (plain screen), opened for request 104. */
class ResultsWorkoutSessionDetailsActivity : PlainScreenActivity(R.string.workout_details_showmore)
