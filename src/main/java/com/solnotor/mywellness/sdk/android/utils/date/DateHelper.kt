package com.solnotor.mywellness.sdk.android.utils.date

typealias DateHelper = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
