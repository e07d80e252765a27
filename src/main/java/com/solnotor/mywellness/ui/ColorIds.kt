package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R

/** The app's color resource ids. */
typealias ColorIds = R.color
