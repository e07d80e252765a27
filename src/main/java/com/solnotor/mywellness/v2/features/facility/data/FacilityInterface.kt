package com.solnotor.mywellness.v2.features.facility.data

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.shared.api.facility.model.ClubSummary
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityChangeResult
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of facility join and change that a build can swap: InterfaceFactory creates the class named in its
 * string resource.
 */
interface FacilityInterface : Initializable {

    fun onClickFacilityInfo(activity: FragmentActivity, item: ClubSummary)

    fun onSuccessChangeFacility(activity: FragmentActivity, result: FacilityChangeResult): LiveData<FacilityChangeResult?>

    fun onSuccessJoinFacility(activity: FragmentActivity, firstAccess: Boolean, facility: FacilityInfo, result: FacilityChangeResult): LiveData<FacilityChangeResult>
}
