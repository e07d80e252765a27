package com.solnotor.mywellness.v2.features.training.program

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class TrainingProgramActivity : PlainScreenActivity(R.string.training_program_title) {
    companion object {
        fun start(context: Context, programId: String, facilityId: String) = context.startActivity(
            Intent(context, TrainingProgramActivity::class.java).putExtra("programId", programId).putExtra("facilityId", facilityId)
        )
    }
}
