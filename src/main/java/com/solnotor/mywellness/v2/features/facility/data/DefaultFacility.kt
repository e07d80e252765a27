package com.solnotor.mywellness.v2.features.facility.data

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.core.model.SelectedFacility
import com.solnotor.mywellness.shared.api.facility.model.ClubSummary
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.features.facility.locator.FacilityLocatorInfoActivity

/**
 * The standard facility behaviour: the info button opens the facility profile, and a change or a
 * join makes the facility the selected one (in FacilityUtils and the facility storage).
 */
class DefaultFacility : FacilityInterface {

    private lateinit var storage: FacilityStorage

    override fun onCreate(context: Context) {
        storage = FacilityStorage(context)
    }

    override fun onClickFacilityInfo(activity: FragmentActivity, item: ClubSummary) {
        activity.startActivity(FacilityLocatorInfoActivity.createIntent(activity, item.id))
    }

    override fun onSuccessChangeFacility(activity: FragmentActivity, result: FacilityChangeResult): LiveData<FacilityChangeResult?> =
        MutableLiveData(select(result.facilityId, result.facilityName, result))

    override fun onSuccessJoinFacility(activity: FragmentActivity, firstAccess: Boolean, facility: FacilityInfo, result: FacilityChangeResult): LiveData<FacilityChangeResult> =
        MutableLiveData(select(facility.facilityId, facility.name, result))

    // A missing name is taken from the stored profile of the facility
    private fun select(facilityId: String, name: String, result: FacilityChangeResult): FacilityChangeResult {
        val facilityName = name.ifEmpty { storage.getFacilityPublicProfile(facilityId)?.name.orEmpty() }
        FacilityUtils.select(facilityId, facilityName)
        storage.setSelectedFacility(SelectedFacility(facilityId = facilityId, name = facilityName))
        return result
    }
}
