/*
 * A PlainScreenActivity titled with the Samsung connect string. createIntent builds the explicit
 * intent that starts it, with no extras.
 */
package com.solnotor.mywellness.v2.features.thirdparties.other

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class SamsungConnectActivity : PlainScreenActivity(R.string.samsung_connect_title) {
    companion object {
        fun createIntent(context: Context) = Intent(context, SamsungConnectActivity::class.java)
    }
}
