package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R

/** The app's dimen resource ids. */
typealias DimenIds = R.dimen
