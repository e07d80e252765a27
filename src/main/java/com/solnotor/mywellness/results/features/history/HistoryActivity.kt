package com.solnotor.mywellness.results.features.history

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** The user's whole history (plain screen), opened by the history section's "see all". */
class HistoryActivity : PlainScreenActivity(R.string.results_history_title) {
    companion object factory {
        fun createIntent(context: Context): Intent = Intent(context, HistoryActivity::class.java)
    }
}
