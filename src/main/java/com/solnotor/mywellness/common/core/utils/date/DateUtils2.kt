/*
 * Makes DateUtils2 here another name for the SDK's DateFormatter.
 */
package com.solnotor.mywellness.common.core.utils.date

typealias DateUtils2 = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
