/*
 * Declares a plain titled screen and a start helper that opens it with a fromScan flag.
 */
package com.solnotor.mywellness.scan.contents

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class SkillmillContentsActivity : PlainScreenActivity(R.string.skillmill_contents_title) {
    companion object {
        /**
         * Starts the screen from the given context, with fromScan stored as a boolean extra.
         */
        fun start(context: Context, fromScan: Boolean) =
            context.startActivity(Intent(context, SkillmillContentsActivity::class.java).putExtra("fromScan", fromScan))
    }
}
