/*
 * Logs an error through the analytics tracker, passing the receiver as the first argument.
 */
package com.solnotor.mywellness.core.base.ui.extensions

import com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker

fun Any.logError(message: String) = AnalyticsTracker.logError(this, message)
