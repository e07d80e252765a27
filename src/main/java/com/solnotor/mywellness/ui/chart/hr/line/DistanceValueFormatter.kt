/*
 * Formats x-axis values, read as meters, into distance labels for the heart-rate line chart. The
 * measurement system in the config bundle picks kilometers or miles, and the converted number is
 * printed with one decimal.
 */
package com.solnotor.mywellness.ui.chart.hr.line

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.solnotor.mywellness.sdk.android.core.utils.UnitConverter
import com.solnotor.mywellness.core.android.data.model.MeasurementSystemType
import com.solnotor.mywellness.core.android.data.model.MeasurementUnitType

internal class DistanceValueFormatter(
    private val config: HRLineChartView.ConfigBundle
) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val distance = when (config.measurementSystem) {
            // _Undefined falls back to metric, so an unset system still shows kilometers. For
            // example, 1500 m is shown as 1.5.
            MeasurementSystemType.Metric,
            MeasurementSystemType._Undefined -> {
                UnitConverter.convert(
                    MeasurementUnitType.Meter,
                    MeasurementUnitType.Km,
                    value
                ).toFloat()
            }

            MeasurementSystemType.UsStandard -> {
                UnitConverter.convert(
                    MeasurementUnitType.Meter,
                    MeasurementUnitType.Mile,
                    value
                ).toFloat()
            }
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        return "%.1f".format(distance)
    }
}
