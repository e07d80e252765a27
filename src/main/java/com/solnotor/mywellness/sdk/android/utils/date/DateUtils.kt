package com.solnotor.mywellness.sdk.android.utils.date

typealias DateUtils = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
