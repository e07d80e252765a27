/*
 * Makes AnalyticsTracker here another name for the shared logging tracker.
 */
package com.solnotor.mywellness.core.android.common.utils

typealias AnalyticsTracker = com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
