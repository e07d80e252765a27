package com.solnotor.mywellness.v2.features.classes.shared.data

import android.content.Context

/**
 * The class that mywellness_factory strings name for CalendarEventInterface; it has nothing to set up.
 */
open class DefaultCalendarEvent : CalendarEventInterface {
    override fun onCreate(context: Context) {
    }
}
