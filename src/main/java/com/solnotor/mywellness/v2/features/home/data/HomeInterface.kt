package com.solnotor.mywellness.v2.features.home.data

import androidx.fragment.app.Fragment
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView
import com.solnotor.mywellness.v2.utils.factory.Initializable

/**
 * Behaviour of the home screen's tabs that a build can swap: InterfaceFactory creates the class
 * named in its string resource.
 */
interface HomeInterface : Initializable {
    fun getHomeFragment(item: MyWellnessNavigationView.Item): Fragment
}
