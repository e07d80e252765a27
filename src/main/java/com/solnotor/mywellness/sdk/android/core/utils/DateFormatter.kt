package com.solnotor.mywellness.sdk.android.core.utils

import android.content.Context
import com.solnotor.mywellness.api.service.common.types.HeartRateType
import com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Formats, parses and steps dates. The step functions (addDays, addMinutes) change the date they
 * are given.
 */
object DateFormatter {

    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000.0

    /** A number with at most [decimals] decimals, in the default locale: 75.0 with 1 gives "75", 33.33 "33.3". */
    @JvmStatic fun formatNumber(value: Double, decimals: Int): String =
        java.text.NumberFormat.getNumberInstance().apply { maximumFractionDigits = decimals }.format(value)

    /** A property's value with its unit ("310 kcal"), with at most [decimals] decimals (none when null). */
    @JvmStatic fun formatValue(context: Context?, type: HeartRateType?, value: Double, unit: String?, measurementSystem: MeasurementSystemType?, decimals: Int?): String =
        (formatNumber(value, decimals ?: 0) + " " + unit.orEmpty()).trim()

    /** A property's value as the server formatted it, with its unit ("350 moves"). */
    @JvmStatic fun formatPropertyValue(context: Context?, type: HeartRateType?, value: String?, unit: String?, measurementSystem: MeasurementSystemType?): String =
        (value.orEmpty() + " " + unit.orEmpty()).trim()

    /** A duration as hours, minutes and seconds ("01:02:05"); with 2 [fields], minutes and seconds ("62:05"). */
    @JvmStatic fun formatDuration(millis: Long, fields: Int = 3): String {
        val seconds = millis / 1000
        return if (fields >= 3) "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
        else "%02d:%02d".format(seconds / 60, seconds % 60)
    }

    /** The time of [millis] in the device's short form. */
    @JvmStatic fun formatTime(millis: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(millis))

    /** The time of [date] in the form the device's 12/24-hour setting asks for. */
    @JvmStatic fun formatTime(context: Context, date: Date): String = android.text.format.DateFormat.getTimeFormat(context).format(date)

    @JvmStatic fun formatDate(context: Context, date: Date): String = android.text.format.DateFormat.getMediumDateFormat(context).format(date)

    /** The date written out in full, as birth dates are shown. */
    @JvmStatic fun format(context: Context?, date: Date): String =
        (context?.let { android.text.format.DateFormat.getLongDateFormat(it) } ?: DateFormat.getDateInstance(DateFormat.LONG)).format(date)

    /** yyyy-MM-dd HH:mm:ss, the form that [parseDate] reads back. */
    @JvmStatic fun formatDate(date: Date): String = format(date, DATE_TIME_PATTERN)

    @JvmStatic fun format(date: Date): String = formatDate(date)

    @JvmStatic fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic fun formatDate(date: Date, pattern: String): String = format(date, pattern)

    /** Throws a ParseException when [text] does not follow [pattern]. */
    @JvmStatic fun parseDate(text: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!

    @JvmStatic fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    @JvmStatic fun endOfDay(date: Date): Date = Date(startOfDay(date).time + DAY_MILLIS.toLong() - 1)

    /** The start of the current day. */
    @JvmStatic fun today(): Date = startOfDay(Date())

    /** Whole calendar days from [start] to [end]; negative when end comes first. */
    @JvmStatic fun daysBetween(end: Date, start: Date): Int =
        ((startOfDay(end).time - startOfDay(start).time) / DAY_MILLIS).roundToInt()

    /** The day of [date] as the number yyyyMMdd, the form the server partitions dates by. */
    @JvmStatic fun toPartitionDate(date: Date): Int = format(date, "yyyyMMdd").toInt()

    @JvmStatic fun parsePartitionDate(partitionDate: Int): Calendar =
        Calendar.getInstance().apply { time = parseDate(partitionDate.toString(), "yyyyMMdd") }

    /** A Calendar field of the date, such as Calendar.HOUR_OF_DAY. */
    @JvmStatic fun getField(date: Date, field: Int): Int = Calendar.getInstance().apply { time = date }.get(field)

    @JvmStatic fun addDays(date: Date, days: Int) = add(date, Calendar.DAY_OF_YEAR, days)

    @JvmStatic fun addMinutes(date: Date, minutes: Int) = add(date, Calendar.MINUTE, minutes)

    private fun add(date: Date, field: Int, amount: Int) {
        date.time = Calendar.getInstance().apply { time = date; add(field, amount) }.timeInMillis
    }
}
