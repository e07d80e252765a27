/*
 * Turns x-axis values, read as seconds, into mm:ss labels. Negative values are clamped to zero,
 * and fractions are rounded up before conversion to milliseconds for the date formatter.
 */
package com.solnotor.mywellness.ui.chart.hr.line

import android.util.Log
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.solnotor.mywellness.core.android.ui.utils.DateUtils2
import java.util.Date
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

internal object TimeValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // For example, 65.2 becomes 66 and then 66000 ms.
        val time = (ceil(max(value, 0f)) * 1000).roundToInt()
        val txt = DateUtils2.format(Date(time.toLong()), "mm:ss")
        Log.d("__prova", "applyXAxisFormatter: $value <-> $txt")
        return txt
    }
}
