/*
 * Observes the facility policy request started by the sales conditions menu item. Both outcomes
 * hide the loading indicator, and success opens the policy screen.
 */
package com.solnotor.mywellness.v2.features.home.other.data

import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.base.core.api.model.FacilityPolicy
import com.solnotor.mywellness.base.core.data.resource.ResourceObserver
import com.solnotor.mywellness.dialogs.DialogUtils
import com.solnotor.mywellness.facility.FacilityPrivacyPolicyActivity

internal class SalesConditionsCallback(private val activity: AppCompatActivity) : ResourceObserver<FacilityPolicy>() {

    override fun onSuccess(data: FacilityPolicy) {
        DialogUtils.hideLoading(activity)
        // Uses the sales conditions address, which becomes an empty string when missing. It passes
        // 3 where CancellationPolicyCallback passes 4 to the same screen.
        activity.startActivity(FacilityPrivacyPolicyActivity.createIntent(activity, data.salesConditionsUrl ?: "", 3))
    }

    override fun onError(data: FacilityPolicy?, message: String) {
        DialogUtils.hideLoading(activity)
    }
}
