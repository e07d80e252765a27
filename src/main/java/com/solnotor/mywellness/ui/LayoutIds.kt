package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R

/** The app's layout resource ids. */
typealias LayoutIds = R.layout
