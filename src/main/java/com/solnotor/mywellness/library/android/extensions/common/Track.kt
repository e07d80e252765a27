/*
 * Logs a message through AnalyticsTracker, passing the receiver object as the source.
 */
package com.solnotor.mywellness.library.android.extensions.common

import com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker

fun Any.track(message: String) = AnalyticsTracker.log(this, message)
