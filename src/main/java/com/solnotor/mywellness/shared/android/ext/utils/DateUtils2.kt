/*
 * Exposes the SDK's DateFormatter here under the name DateUtils2, unchanged.
 */
package com.solnotor.mywellness.shared.android.ext.utils

typealias DateUtils2 = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
