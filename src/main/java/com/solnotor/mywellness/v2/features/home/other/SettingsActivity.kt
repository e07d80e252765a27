package com.solnotor.mywellness.v2.features.home.other

import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class SettingsActivity : PlainScreenActivity(R.string.menu_settings)
