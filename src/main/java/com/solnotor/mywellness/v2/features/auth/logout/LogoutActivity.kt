package com.solnotor.mywellness.v2.features.auth.logout

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class LogoutActivity : PlainScreenActivity(R.string.menu_logout) {
    companion object {
        fun createIntent(context: Context) = Intent(context, LogoutActivity::class.java)
    }
}
