package com.solnotor.mywellness.v2.utils.views

import android.text.format.DateUtils
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * The date told relative to now at [minResolution] ("today", "yesterday"), or as a date once it is
 * [transitionResolution] or more in the past; empty for no date.
 */
fun Date?.formatRelative(minResolution: Long, transitionResolution: Long): CharSequence {
    val date = this ?: return ""
    val now = System.currentTimeMillis()
    return if (now - date.time < transitionResolution) {
        DateUtils.getRelativeTimeSpanString(date.time, now, minResolution)
    } else {
        DateFormat.getDateInstance().format(date)
    }
}

/** One value per calendar day: year * 1000 + day of the year. */
fun Date.getDayId(): Long {
    val calendar = Calendar.getInstance().apply { time = this@getDayId }
    return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR)
}
