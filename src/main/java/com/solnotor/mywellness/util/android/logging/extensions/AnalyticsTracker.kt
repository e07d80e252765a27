/*
 * Exposes the shared logging AnalyticsTracker under this package's name.
 */
package com.solnotor.mywellness.util.android.logging.extensions

typealias AnalyticsTracker = com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
