/*
 * Lets code in this package use the shared logging AnalyticsTracker under the same name.
 */
package com.solnotor.mywellness.core.common.util.extension

typealias AnalyticsTracker = com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
