package com.solnotor.mywellness.v2.features.user.activity.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity

/** The screen that records one physical activity, which the record list opens (request 30). */
class AddActivityActivity : ToolbarActivity() {
    companion object {
        fun createIntent(context: Context, physicalActivityId: String): Intent =
            Intent(context, AddActivityActivity::class.java).putExtra("physicalActivityId", physicalActivityId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_plain)
        setupToolbar(findViewById(R.id.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.record_activity_title)
    }
}
