/*
 * Exposes the shared logging AnalyticsTracker under the presentation analytics package.
 */
package com.solnotor.mywellness.presentation.analytics.tracker

typealias AnalyticsTracker = com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
