/*
 * Supplies Home's three bottom-bar tabs and the fragment for each one. The ids set in
 * getHomeBottomBarItem are the keys that getHomeFragment matches, so renaming one side without the
 * other sends that tab to the facility area.
 */
package com.solnotor.mywellness.v2.features.home.data

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.MyMovementFragment
import com.solnotor.mywellness.v2.features.home.HomeViewModel
import com.solnotor.mywellness.v2.features.home.facilityarea.FacilityAreaFragment
import com.solnotor.mywellness.v2.features.home.other.OtherFragment
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView

/**
 * The class that mywellness_factory strings name for HomeInterface: three tabs, the facility area,
 * MyMovement (bookings and recorded activities) and the Other menu.
 */
open class DefaultHome : HomeInterface {
    /**
     * Needs no setup.
     */
    override fun onCreate(context: Context) {
    }

    /**
     * Any id that is not matched, "FacilityArea" included, gets a FacilityAreaFragment. Each call
     * builds a new fragment.
     */
    override fun getHomeFragment(item: MyWellnessNavigationView.Item): Fragment = when (item.id) {
        "MyMovement" -> MyMovementFragment()
        "Other" -> OtherFragment()
        else -> FacilityAreaFragment()
    }

    override fun getHomeBottomBarItem(activity: FragmentActivity, view: MyWellnessNavigationView, homeViewModel: HomeViewModel) = listOf(
        MyWellnessNavigationView.Item("FacilityArea", activity.getString(R.string.home_tab_facility_area)),
        MyWellnessNavigationView.Item("MyMovement", activity.getString(R.string.home_tab_my_movement)),
        MyWellnessNavigationView.Item("Other", activity.getString(R.string.home_tab_other))
    )
}
