package com.solnotor.mywellness.v2.features.payments.user

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class UserSubscriptionsActivity : PlainScreenActivity(R.string.payments_subscriptions) {
    companion object {
        fun createIntent(context: Context) = Intent(context, UserSubscriptionsActivity::class.java)
    }
}
