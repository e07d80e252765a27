package com.solnotor.mywellness.results.features.activity

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity
import java.util.Date

/** The result screen of a lifestyle activity (plain screen), opened from the history. */
class LifestyleResultActivity : PlainScreenActivity(R.string.results_lifestyle_title) {
    companion object factory {
        fun createIntent(context: Context, id: String, date: Date): Intent =
            Intent(context, LifestyleResultActivity::class.java).putExtra("id", id).putExtra("date", date.time)
    }
}
