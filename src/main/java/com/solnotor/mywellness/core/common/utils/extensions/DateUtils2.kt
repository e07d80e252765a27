/*
 * Names the SDK DateFormatter DateUtils2 here; both names refer to one type.
 */
package com.solnotor.mywellness.core.common.utils.extensions

typealias DateUtils2 = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
