/*
 * Shows a service's cancel and reschedule notice periods, passed in as extras, as one text built
 * from a format string.
 */
package com.solnotor.mywellness.v2.features.services.book

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity

/** The booking rules of a service: how many minutes before the start it can be cancelled or moved. */
class ServiceBookingRulesActivity : ToolbarActivity() {
    companion object {
        /**
         * onCreate reads both extras by these keys, so the screen should be started with this
         * intent.
         */
        fun createIntent(context: Context, cancelMinutes: Int, rescheduleMinutes: Int): Intent =
            Intent(context, ServiceBookingRulesActivity::class.java)
                .putExtra("cancelMinutes", cancelMinutes)
                .putExtra("rescheduleMinutes", rescheduleMinutes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_plain)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.service_rules_title)
        // A missing extra reads as 0, and the text then shows 0 minutes for that rule. The format
        // string takes the cancel minutes first, then the reschedule minutes.
        findViewById<TextView>(R.id.service_plain_text).text =
            getString(R.string.service_rules_text, intent.getIntExtra("cancelMinutes", 0), intent.getIntExtra("rescheduleMinutes", 0))
    }
}
