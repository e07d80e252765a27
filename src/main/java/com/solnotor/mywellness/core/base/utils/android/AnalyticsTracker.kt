/*
 * Makes AnalyticsTracker here another name for the shared logging tracker.
 */
package com.solnotor.mywellness.core.base.utils.android

typealias AnalyticsTracker = com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
