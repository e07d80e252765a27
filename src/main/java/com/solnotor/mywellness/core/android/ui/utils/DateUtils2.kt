/*
 * Makes DateUtils2 here another name for the SDK's DateFormatter.
 */
package com.solnotor.mywellness.core.android.ui.utils

typealias DateUtils2 = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
