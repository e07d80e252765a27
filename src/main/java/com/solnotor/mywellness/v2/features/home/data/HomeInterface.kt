package com.solnotor.mywellness.v2.features.home.data

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.v2.features.home.HomeViewModel
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView
import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the home screen's tabs that a build can swap: InterfaceFactory creates the class
 * named in its string resource.
 */
interface HomeInterface : Initializable {
    fun getHomeFragment(item: MyWellnessNavigationView.Item): Fragment

    /** The tabs of the bottom bar, in their order. */
    fun getHomeBottomBarItem(activity: FragmentActivity, view: MyWellnessNavigationView, homeViewModel: HomeViewModel): List<MyWellnessNavigationView.Item>
}
