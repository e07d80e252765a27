package com.solnotor.mywellness.v2.features.thirdparties.lifestyle

import androidx.fragment.app.Fragment
import com.solnotor.mywellness.R

/** The lifestyle (health data) section of ThirdPartiesActivity. */
class ThirdPartiesLifestyleFragment : Fragment(R.layout.fragment_third_parties_lifestyle)
