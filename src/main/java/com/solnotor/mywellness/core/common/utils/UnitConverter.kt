package com.solnotor.mywellness.core.common.utils

typealias UnitConverter = com.solnotor.mywellness.sdk.android.core.utils.UnitConverter
