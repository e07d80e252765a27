package com.solnotor.mywellness.v2.features.facility.join

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.viewmodel.FacilityViewModel
import com.solnotor.mywellness.lib.core.data.callback.DataCallback
import com.solnotor.mywellness.sdk.android.core.model.FacilityPrivacyPolicy
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.v2.features.home.HomeActivity

/** A facility's privacy policy and its consent switches, in the screen's privacy layout. */
internal class PrivacySwitches(private val activity: Activity) {
    private val container = activity.findViewById<LinearLayout>(R.id.layoutPrivacySettings)

    fun show(policy: FacilityPrivacyPolicy) {
        activity.findViewById<TextView>(R.id.textPrivacyPolicy).text = policy.privacyPolicyText ?: policy.privacyPolicyUrl
        container.removeAllViews()
        policy.items.orEmpty().forEach { item ->
            container.addView(SwitchCompat(activity).apply { text = item.key; tag = item.key; isChecked = item.enabled == true })
        }
    }

    /** The consents as the switches stand, by key. */
    fun settings(): Map<String, Boolean> = container.children.associate { it.tag as String to (it as SwitchCompat).isChecked }
}

/** Runs [done] with a successful result; a failure shows its message. */
internal fun <T> Activity.onResult(done: (T) -> Unit) = object : DataCallback<T>() {
    override fun onSuccess(data: T) = done(data)

    override fun onError(data: T?, message: String) =
        Toast.makeText(this@onResult, message.ifBlank { getString(R.string.common_error) }, Toast.LENGTH_SHORT).show()
}

/**
 * Selects the joined facility and opens Home on it, as the facility profile's join does, then
 * ends this screen with RESULT_OK.
 */
internal fun FragmentActivity.openHomeOnFacility(viewModel: FacilityViewModel, facilityId: String) {
    viewModel.getFacilityDetails(this, facilityId).observe(this, onResult { details: FacilityChangeResult ->
        viewModel.getFacilityInterface(this).onSuccessChangeFacility(this, details).observe(this, Observer { changed ->
            if (changed != null) {
                if (details.isFirstJoin) HomeActivity.startAfterFirstJoin(this) else HomeActivity.start(this)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    })
}
