package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R

/** The app's id resource ids. */
typealias ViewIds = R.id
