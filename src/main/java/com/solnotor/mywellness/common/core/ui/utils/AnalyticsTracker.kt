/*
 * Makes AnalyticsTracker here another name for the shared logging AnalyticsTracker.
 */
package com.solnotor.mywellness.common.core.ui.utils

typealias AnalyticsTracker = com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
