package com.solnotor.mywellness.tracking.user.actions

import com.solnotor.mywellness.analytics.AnalyticsHelper

/** Records a user action (a booking reminder, a cancellation ...) as an analytics event. */
object ActionTracker {
    @JvmStatic
    fun track(action: String) = AnalyticsHelper.getInstance().logEvent(action)
}
