package com.solnotor.mywellness.v2.features.payments

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class ClaimsActivity : PlainScreenActivity(R.string.payments_complaints) {
    companion object {
        fun createIntent(context: Context) = Intent(context, ClaimsActivity::class.java)
    }
}
