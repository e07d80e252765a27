package com.solnotor.mywellness.v2.features.shared

typealias LayoutIds = AppBarController
