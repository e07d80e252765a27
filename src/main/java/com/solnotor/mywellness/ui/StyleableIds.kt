package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R

/** The app's styleable resource ids. */
typealias StyleableIds = R.styleable
