package com.solnotor.mywellness.v2.features.user.myfacilities

import android.content.Context
import android.content.Intent
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class MyFacilitySettingsActivity : PlainScreenActivity(R.string.profile_membership_title) {
    companion object {
        fun createIntent(context: Context, facilityId: String, facilityName: String, viewType: String? = null) =
            Intent(context, MyFacilitySettingsActivity::class.java).putExtra("facilityId", facilityId)
                .putExtra("facilityName", facilityName).putExtra("viewType", viewType)
    }
}
