package com.solnotor.mywellness.facility

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class FacilityPrivacyPolicyActivity : PlainScreenActivity(R.string.privacy_policy) {
    companion object {
        fun createIntent(context: Context, url: String, type: Int) =
            Intent(context, FacilityPrivacyPolicyActivity::class.java).putExtra("url", url).putExtra("type", type)
    }
}
