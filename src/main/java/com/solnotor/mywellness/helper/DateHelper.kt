/*
 * Keeps the name DateHelper for the SDK's DateFormatter in this package.
 */
package com.solnotor.mywellness.helper

typealias DateHelper = com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
