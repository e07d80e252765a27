package com.solnotor.mywellness.v2.features.about

import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.home.PlainScreenActivity

/** A screen that Home only starts: its title. */
class AboutActivity : PlainScreenActivity(R.string.menu_about)
