package com.solnotor.mywellness.v2.features.home.facilityarea.data

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.common.core.data.resource.Resource
import com.solnotor.mywellness.v2.data.user.local.entity.UserTile
import com.solnotor.mywellness.v2.features.home.cards.base.BaseHomeFragment
import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the facility area tab that a build can swap: InterfaceFactory creates the class
 * named in its string resource.
 */
interface FacilityAreaInterface : Initializable {
    /** The facility area's cards, as [loadFacilityAreaTiles] last loaded them. */
    val facilityAreaTiles: LiveData<Resource<List<BaseHomeFragment<*>>>>

    /** The tiles behind those cards. */
    val facilityAreaTilesInfo: LiveData<Resource<List<UserTile>>>

    fun onRefresh(context: Context)

    fun loadFacilityAreaTiles(activity: FragmentActivity, refresh: Boolean)

    fun onDynamicLinkAvailable(activity: FragmentActivity, link: Uri)

    fun onFacilityTitleClicked(context: Context)

    fun onInfoActionClicked(activity: FragmentActivity, id: String)

    fun onInfoActionDismissClicked(context: Context, id: String)

    fun onInfoFragmentClicked(activity: FragmentActivity, id: String)

    /** The class timetable tile opens the class calendar. */
    fun onClassTimetableClicked(activity: FragmentActivity, title: String, classTimetableType: String?) =
        activity.startActivity(com.solnotor.mywellness.common.CommonActivity.createIntent(3, activity)
            .putExtra("title", title).putExtra("class_timetable_type", classTimetableType))

    /** The selected facility's equipment availabilities, from the server each time. */
    fun getEquipmentAvailabilities(context: Context, forceRefresh: Boolean) =
        com.solnotor.mywellness.facility.repository.FacilityRepository(
            com.solnotor.mywellness.x.facility.remote.FacilityService(context.applicationContext, com.solnotor.mywellness.v2.utils.AppUtils),
            com.solnotor.mywellness.v2.data.facility.local.FacilityStorage(context.applicationContext)
        ).getEquipmentAvailabilities(com.solnotor.mywellness.facility.FacilityUtils.SELECTED_FACILITY_ID)
}
