package com.solnotor.mywellness.core.base.utils

typealias UnitConverter = com.solnotor.mywellness.sdk.android.core.utils.UnitConverter
