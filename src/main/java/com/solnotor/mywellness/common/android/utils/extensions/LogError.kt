/*
 * Lets any object log an error message through AnalyticsTracker, passing itself along.
 */
package com.solnotor.mywellness.common.android.utils.extensions

import com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker

fun Any.logError(message: String) = AnalyticsTracker.logError(this, message)
