package com.solnotor.mywellness.v2.features.facility.webview

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class FacilityWebViewActivity : PlainScreenActivity(R.string.facility_web_view_title) {
    companion object {
        fun newIntent(context: Context, url: String, title: String?) =
            Intent(context, FacilityWebViewActivity::class.java).putExtra("url", url).putExtra("title", title)
    }
}
