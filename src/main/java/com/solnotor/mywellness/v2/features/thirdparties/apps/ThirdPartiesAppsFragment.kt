package com.solnotor.mywellness.v2.features.thirdparties.apps

import androidx.fragment.app.Fragment
import com.solnotor.mywellness.R

/** The third-party apps section of ThirdPartiesActivity. */
class ThirdPartiesAppsFragment : Fragment(R.layout.fragment_third_parties_apps)
