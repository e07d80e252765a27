/*
 * The shared logging AnalyticsTracker, reachable from the utils extensions package too.
 */
package com.solnotor.mywellness.core.common.utils.extensions

typealias AnalyticsTracker = com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
