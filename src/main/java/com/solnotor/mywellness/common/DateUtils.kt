package com.solnotor.mywellness.common

/**
 * Makes DateUtils in this package another name for the SDK's DateFormatter.
 */
typealias DateUtils = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
