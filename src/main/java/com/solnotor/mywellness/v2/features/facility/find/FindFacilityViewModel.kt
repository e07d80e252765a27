package com.solnotor.mywellness.v2.features.facility.find

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.facility.viewmodel.FacilityViewModel
import com.solnotor.mywellness.shared.api.facility.model.ClubSummary

/**
 * The finder's steps over the facility data: chain and facility membership, the change of the
 * selected facility, the configured chain's record and the facility profile.
 */
internal class FindFacilityViewModel : FacilityViewModel() {

    /** Success(true) once the user, a member of the chain, has joined the facility with the chain's settings. */
    fun checkChainMembership(context: Context, chainId: String, facilityId: String) = joinFacilityToChain(context, chainId, facilityId)

    fun checkFacilityMembership(context: Context, facilityId: String) = isFacilityEnabled(context, facilityId)

    fun changeFacility(context: Context, facilityId: String) = getFacilityDetails(context, facilityId)

    fun getFacilityChangeHandler(context: Context) = getFacilityInterface(context)

    fun getFacilityInfo(context: Context, facilityId: String) = getFacilityRecord(context, facilityId)

    fun openFacility(activity: FragmentActivity, item: ClubSummary) = showFacilityInfo(activity, item)
}
