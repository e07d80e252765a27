package com.solnotor.mywellness.common

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class CommonActivity : PlainScreenActivity(R.string.common_screen_title) {
    companion object {
        fun createIntent(type: Int, context: Context) = Intent(context, CommonActivity::class.java).putExtra("type", type)
    }
}
