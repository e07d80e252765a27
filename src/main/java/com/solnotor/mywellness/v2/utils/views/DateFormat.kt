package com.solnotor.mywellness.v2.utils.views

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.formatDateTime(context: Context, flags: Int) =
    DateUtils.formatDateTime(context, this.time, flags)

/**
 * Uses the device default locale, so month and day names follow it.
 */
fun Date.formatDatePattern(context: Context, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/**
 * The medium date format follows the user's locale settings.
 */
fun Date.formatMediumDate(context: Context): String =
    DateFormat.getMediumDateFormat(context).format(this)

/**
 * "Today", "Yesterday" and the like while this date is less than [relativeWithin] ms old, counted
 * in steps of [resolution] ms; older dates show as a medium date.
 */
fun Date.formatRelative(resolution: Long, relativeWithin: Long): CharSequence {
    val now = System.currentTimeMillis()
    return if (now - time < relativeWithin) DateUtils.getRelativeTimeSpanString(time, now, resolution)
    else java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(this)
}

/** The same number for every moment of one local calendar day. */
fun Date.getDayId(): Long {
    val calendar = Calendar.getInstance().apply { time = this@getDayId }
    return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR)
}
