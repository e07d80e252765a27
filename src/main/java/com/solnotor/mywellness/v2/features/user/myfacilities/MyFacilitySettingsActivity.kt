/*
 * Shows one facility's membership line and its privacy switches, plus a leave button unless the
 * intent asks to hide it. Everything is keyed by the facility id from the intent. Membership and
 * privacy policy are loaded through the user repository and shown as they arrive. Saving the
 * switches or leaving the facility ends the screen with RESULT_OK once onResult hands back the
 * request's result, which lets the facility list reload.
 */
package com.solnotor.mywellness.v2.features.user.myfacilities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R
import com.solnotor.mywellness.legacy.network.service.base.legacyDateFormat
import com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy
import com.solnotor.mywellness.sdk.android.core.model.MembershipInfo
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.user.remote.UserService
import com.solnotor.mywellness.user.repository.UserRepository
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.features.facility.join.PrivacySwitches
import com.solnotor.mywellness.v2.features.facility.join.onResult
import com.solnotor.mywellness.v2.utils.AppUtils

/**
 * A facility's settings: the membership, with the leave action unless the view type hides it, and
 * the privacy settings, read and saved. Leaving or saving ends the screen with RESULT_OK.
 */
class MyFacilitySettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facility_privacy)
        val facilityId = intent.getStringExtra("facilityId").orEmpty()
        // The facility name from the intent titles the screen, falling back to the generic
        // membership title when the extra is absent.
        title = intent.getStringExtra("facilityName") ?: getString(R.string.profile_membership_title)
        findViewById<TextView>(R.id.textPrivacyTitle).text = title
        val repository = UserRepository(applicationContext, UserStorage(applicationContext), UserService(applicationContext, AppUtils))
        // Created before the loads, so the policy can be shown in it and its settings read back
        // when saving.
        val switches = PrivacySwitches(this)
        repository.getMembershipData(facilityId).observe(this, onResult { membership: MembershipInfo ->
            if (membership.membershipCode.isNullOrEmpty()) return@onResult
            // The expiry string is parsed with legacyDateFormat and shown in the device's date
            // format. A missing expiry leaves that part of the line empty.
            val expiry = membership.expirationDate?.let { DateFormatter.formatDate(this, legacyDateFormat.parse(it)!!) }
            findViewById<TextView>(R.id.textMembership).apply {
                visibility = View.VISIBLE
                text = getString(R.string.facility_membership_line, membership.membershipCode, expiry.orEmpty())
            }
        })
        repository.getFacilityUserPrivacyPolicy(facilityId).observe(this, onResult { policy: FacilityPrivacyPolicy -> switches.show(policy) })
        findViewById<Button>(R.id.buttonPrivacySave).apply { setText(R.string.facility_privacy_save) }.setOnClickListener {
            // Each tap starts a new update and a new observer, and the screen ends on the first
            // result.
            repository.updateFacilityUserPrivacyPolicy(facilityId, switches.settings()).observe(this, onResult { _: Boolean -> done() })
        }
        // Only this exact view type hides the button. Any other value, or none, shows it.
        if (intent.getStringExtra("viewType") != "view_type_hide_quit_button") findViewById<Button>(R.id.buttonLeaveFacility).run {
            visibility = View.VISIBLE
            setOnClickListener { repository.leaveFacility(facilityId, false).observe(this@MyFacilitySettingsActivity, onResult { _: Boolean -> done() }) }
        }
    }

    /**
     * RESULT_OK is what makes MyFacilitiesActivity load its list again.
     */
    private fun done() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * viewType defaults to null, which leaves the leave button shown.
         */
        fun createIntent(context: Context, facilityId: String, facilityName: String, viewType: String? = null) =
            Intent(context, MyFacilitySettingsActivity::class.java).putExtra("facilityId", facilityId)
                .putExtra("facilityName", facilityName).putExtra("viewType", viewType)
    }
}
