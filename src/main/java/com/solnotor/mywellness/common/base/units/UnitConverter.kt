package com.solnotor.mywellness.common.base.units

typealias UnitConverter = com.solnotor.mywellness.sdk.android.core.utils.UnitConverter
