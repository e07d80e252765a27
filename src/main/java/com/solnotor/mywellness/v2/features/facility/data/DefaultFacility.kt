package com.solnotor.mywellness.v2.features.facility.data

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solnotor.mywellness.base.common.api.model.ClubSummary
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo

/**
 * The class that mywellness_factory strings name for FacilityInterface: a facility tapped in the
 * finder opens its info screen, and a joined or changed facility becomes the selected one.
 */
open class DefaultFacility : FacilityInterface {
    override fun onCreate(context: Context) {
    }

    override fun onClickFacilityInfo(activity: FragmentActivity, item: ClubSummary) {
        activity.startActivity(
            Intent().setClassName(activity, FACILITY_INFO_ACTIVITY).putExtra("extra_facility_id", item.id)
        )
    }

    override fun onSuccessJoinFacility(activity: FragmentActivity, firstAccess: Boolean, facility: FacilityInfo, result: FacilityChangeResult): LiveData<FacilityChangeResult> {
        FacilityUtils.select(facility.id, facility.name)
        return MutableLiveData(result)
    }

    override fun onSuccessChangeFacility(activity: FragmentActivity, result: FacilityChangeResult): LiveData<FacilityChangeResult?> {
        FacilityUtils.select(result.facilityId, result.facilityName)
        return MutableLiveData(result)
    }

    companion object {
        private const val FACILITY_INFO_ACTIVITY = "com.solnotor.mywellness.v2.features.facility.locator.FacilityLocatorInfoActivity"
    }
}
