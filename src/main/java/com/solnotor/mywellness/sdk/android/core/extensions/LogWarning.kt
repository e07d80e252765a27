/*
 * Lets any object log a warning through AnalyticsTracker, passing itself first.
 */
package com.solnotor.mywellness.sdk.android.core.extensions

import com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker

fun Any.logWarning(message: String) = AnalyticsTracker.logWarning(this, message)
