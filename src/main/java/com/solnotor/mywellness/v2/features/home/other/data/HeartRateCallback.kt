/*
 * Once the user profile loads, opens the device search screen if no heart rate device id is
 * stored, and otherwise opens the last paired device screen.
 */
package com.solnotor.mywellness.v2.features.home.other.data

import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.base.core.data.resource.ResourceObserver
import com.solnotor.mywellness.hr.activity.LastPairedActivity
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.features.training.hr.FindHRDeviceActivity

class HeartRateCallback(private val activity: AppCompatActivity) : ResourceObserver<UserProfile>() {

    override fun onSuccess(data: UserProfile) {
        // A blank id, meaning empty or whitespace only, counts as unpaired. Only onSuccess is
        // overridden, so an error opens nothing.
        activity.startActivity(if (data.pairedDeviceId.isBlank()) {
            FindHRDeviceActivity.createIntent(activity)
        } else {
            LastPairedActivity.createIntent(activity)
        })
    }
}
