/*
 * Makes LogUtils another name for the shared logging AnalyticsTracker.
 */
package com.solnotor.mywellness.lib.core.utils.extensions

typealias LogUtils = com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
