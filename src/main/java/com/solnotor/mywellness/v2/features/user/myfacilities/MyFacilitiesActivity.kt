package com.solnotor.mywellness.v2.features.user.myfacilities

import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class MyFacilitiesActivity : PlainScreenActivity(R.string.menu_my_facilities)
