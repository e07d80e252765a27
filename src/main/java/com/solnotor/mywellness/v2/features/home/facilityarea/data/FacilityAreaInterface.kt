package com.solnotor.mywellness.v2.features.home.facilityarea.data

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the facility area tab that a build can swap: InterfaceFactory creates the class
 * named in its string resource.
 */
interface FacilityAreaInterface : Initializable {
    fun onRefresh(context: Context)

    fun loadFacilityAreaTiles(activity: FragmentActivity, refresh: Boolean)

    fun onDynamicLinkAvailable(activity: FragmentActivity, link: Uri)

    fun onFacilityTitleClicked(context: Context)

    fun onInfoActionClicked(activity: FragmentActivity, id: String)

    fun onInfoActionDismissClicked(context: Context, id: String)

    fun onInfoFragmentClicked(activity: FragmentActivity, id: String)
}
