/*
 * Exposes the SDK's DateFormatter here under the name DateUtils, unchanged.
 */
package com.solnotor.mywellness.shared.core.utils.common

typealias DateUtils = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
