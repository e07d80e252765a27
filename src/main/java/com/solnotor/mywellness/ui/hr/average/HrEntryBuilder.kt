/*
 * Turns a series of heart-rate samples into line-chart points smoothed by a moving average, plus
 * the average and peak of those smoothed values. buildEntries visits every itemStep-th sample and
 * swaps non-positive readings for the last moving average. It emits a point only once the window
 * holds more than windowSize values, spacing points evenly across width.
 */
package com.solnotor.mywellness.ui.hr.average

import com.solnotor.mywellness.core.android.common.utils.AnalyticsTracker
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView

object HrEntryBuilder {
    data class EntriesBundle(
        val entries: List<HRLineChartView.HrLineChartPoint>,
        val avgHr: Int,
        val maxHr: Int
    )

    fun buildEntries(
        hrValueList: List<Int>,
        width: Float,
        maxPoints: Int,
        windowSize: Int
    ): EntriesBundle {
        val hrAverage = mutableListOf<Int>()
        var avgHR = 0
        var maxHR = 0
        val entriesHRChart = mutableListOf<HRLineChartView.HrLineChartPoint>()
        if (hrValueList.isNotEmpty()) {
            var itemStep = 1
            if (hrValueList.size >= maxPoints) {
                // Integer division, so the visited count can exceed maxPoints: 1000 values with
                // maxPoints 300 gives itemStep 3, visiting indices 0, 3, …, 999, which is 334
                // samples.
                itemStep = hrValueList.size / maxPoints
            }
            val chartStep = (width / hrValueList.size) * itemStep
            var movingAverage = 0
            var chartX = 0f
            var hrXValues = 0
            while (hrXValues < hrValueList.size) {
                val currentValue = hrValueList[hrXValues]
                // Until the first point is emitted the moving average is still 0, so early invalid
                // readings count as 0 in the window.
                val safeValue = if (currentValue <= 0) movingAverage else currentValue
                hrAverage.add(safeValue)
                // The average is taken over windowSize + 1 values before the oldest is dropped, so
                // the first point appears on the (windowSize + 1)th visited sample.
                if (hrAverage.size > windowSize) {
                    movingAverage = hrAverage.average().toInt()
                    hrAverage.removeAt(0)
                    avgHR += movingAverage
                    if (maxHR <= movingAverage) {
                        maxHR = movingAverage
                    }
                    chartX += chartStep
                    entriesHRChart.add(HRLineChartView.HrLineChartPoint(chartX, movingAverage.toFloat()))
                } else {
                    // X still advances during warm-up so later points keep their position relative
                    // to the whole series.
                    chartX += chartStep
                }
                hrXValues += itemStep
            }
            try {
                // With no emitted points this integer division by zero throws, and avgHR stays 0
                // because nothing was summed.
                avgHR /= entriesHRChart.size
            } catch (e: Exception) {
                AnalyticsTracker.logError(HrEntryBuilder, e.message ?: "Generic error occurred")
            }
        }
        return EntriesBundle(entriesHRChart, avgHR, maxHR)
    }
}
