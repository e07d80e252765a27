package com.solnotor.mywellness.v2.features.facility.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R

/** The privacy screen that a join to a facility passes through when its privacy is not yet accepted. */
class JoinFacilityPrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_facility)
        findViewById<TextView>(R.id.textJoinFacilityTitle).setText(R.string.facility_join_privacy_title)
    }

    companion object {
        const val EXTRA_FACILITY_ID = "extra_facility_id"

        fun createIntent(context: Context, facilityId: String): Intent =
            Intent(context, JoinFacilityPrivacyActivity::class.java).putExtra(EXTRA_FACILITY_ID, facilityId)
    }
}
