/*
 * Builds its row in code: a name label that takes the remaining width, and a value label sized to
 * its text.
 */
package com.solnotor.mywellness.results.features.activity.shared.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
import com.solnotor.mywellness.v2.data.user.local.entity.metric.ActivityMetric
import java.text.NumberFormat

/** One row of a result: the property's name and its value with the unit, in the user's system. */
class PhysicalPropertyItemView(context: Context) : LinearLayout(context) {
    private val name = TextView(context)
    private val value = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(value, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(metric: ActivityMetric, measurementSystem: MeasurementSystemType) {
        val us = measurementSystem == MeasurementSystemType.UsStandard
        // Only km and kg are converted for US standard. A 5 km metric gives 5 × 0.621371 =
        // 3.106855, shown as "3.11 mi". Other units pass through unchanged.
        val (amount, unit) = when {
            us && metric.unit == "km" -> metric.value() * 0.621371 to "mi"
            us && metric.unit == "kg" -> metric.value() * 2.20462 to "lb"
            else -> metric.value() to metric.unit.orEmpty()
        }
        name.text = metric.type?.name ?: ""
        // The number follows the device locale's format. trim drops the trailing space when the
        // unit is empty.
        value.text = (NumberFormat.getInstance().apply { maximumFractionDigits = 2 }.format(amount) + " " + unit).trim()
    }
}
