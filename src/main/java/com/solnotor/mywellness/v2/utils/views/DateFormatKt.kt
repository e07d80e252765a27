package com.solnotor.mywellness.v2.utils.views

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.text.SimpleDateFormat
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
