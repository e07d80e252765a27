package com.solnotor.mywellness.user.youractivity.races

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** The result of a race (plain screen). */
class RaceResultActivity : PlainScreenActivity(R.string.race_result_title) {
    companion object {
        fun createIntent(raceId: String, context: Context): Intent = Intent(context, RaceResultActivity::class.java).putExtra("race_id", raceId)
    }
}
