package com.solnotor.mywellness.v2.features.facility.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.viewmodel.FacilityViewModel
import com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy

/**
 * The privacy screen that a join to a facility passes through when its privacy is not yet accepted:
 * the facility's policy with its consent switches; accepting joins with those settings and opens
 * Home on the facility. Back leaves without joining.
 */
class JoinFacilityPrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facility_privacy)
        findViewById<TextView>(R.id.textPrivacyTitle).setText(R.string.facility_join_privacy_title)
        val facilityId = intent.getStringExtra(EXTRA_FACILITY_ID).orEmpty()
        val viewModel = ViewModelProvider(this).get(FacilityViewModel::class.java)
        val switches = PrivacySwitches(this)
        viewModel.getFacilityPrivacyPolicy(this, facilityId).observe(this, onResult { policy: FacilityPrivacyPolicy -> switches.show(policy) })
        findViewById<Button>(R.id.buttonPrivacySave).apply { setText(R.string.facility_privacy_accept) }.setOnClickListener {
            viewModel.updatePrivacySettings(this, facilityId, switches.settings())
                .observe(this, onResult { _: Boolean -> openHomeOnFacility(viewModel, facilityId) })
        }
    }

    companion object {
        const val EXTRA_FACILITY_ID = "extra_facility_id"

        fun createIntent(context: Context, facilityId: String): Intent =
            Intent(context, JoinFacilityPrivacyActivity::class.java).putExtra(EXTRA_FACILITY_ID, facilityId)
    }
}
