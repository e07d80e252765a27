/*
 * Declares a PlainScreenActivity configured only by its title resource. Callers start it with the
 * intent from createIntent.
 */
package com.solnotor.mywellness.hr.activity

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class LastPairedActivity : PlainScreenActivity(R.string.last_paired_title) {
    companion object {
        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context) = Intent(context, LastPairedActivity::class.java)
    }
}
