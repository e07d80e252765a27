package com.solnotor.mywellness.facility

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.facility.webview.FacilityWebViewActivity

/** A facility's policy page at its url, under the title of its type (3 sales conditions, 4 cancellation policy). */
class FacilityPrivacyPolicyActivity : FacilityWebViewActivity() {

    override fun pageTitle(): CharSequence = getString(
        when (intent.getIntExtra("type", 0)) {
            3 -> R.string.payments_sales_conditions
            4 -> R.string.payments_cancellation_policy
            else -> R.string.privacy_policy
        }
    )

    companion object {
        fun createIntent(context: Context, url: String, type: Int) =
            Intent(context, FacilityPrivacyPolicyActivity::class.java).putExtra("url", url).putExtra("type", type)
    }
}
