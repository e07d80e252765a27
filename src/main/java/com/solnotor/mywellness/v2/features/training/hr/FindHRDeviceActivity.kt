/*
 * Declares a screen whose whole look comes from PlainScreenActivity given a single title string,
 * plus the intent that starts it.
 */
package com.solnotor.mywellness.v2.features.training.hr

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class FindHRDeviceActivity : PlainScreenActivity(R.string.hrmonitor_title) {
    companion object {
        /**
         * The intent carries no extras, so the screen needs nothing from its caller.
         */
        fun createIntent(context: Context) = Intent(context, FindHRDeviceActivity::class.java)
    }
}
