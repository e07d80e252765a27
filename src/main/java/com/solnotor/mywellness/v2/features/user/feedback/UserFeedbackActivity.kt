package com.solnotor.mywellness.v2.features.user.feedback

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class UserFeedbackActivity : PlainScreenActivity(R.string.menu_feedback) {
    companion object {
        fun createIntent(context: Context) = Intent(context, UserFeedbackActivity::class.java)
    }
}
