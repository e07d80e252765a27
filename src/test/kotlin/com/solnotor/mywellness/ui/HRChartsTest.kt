/*
 * Exercises the heart-rate chart widgets inside a Robolectric activity. First it checks how
 * HrEntryBuilder samples and averages readings into chart entries. It then feeds those entries to
 * the line chart and checks its zone labels, axis range and x-axis formatters in time and distance
 * modes. The views are measured, laid out at 600 by 400 and drawn into an offscreen bitmap so
 * their drawing code runs without a window. Finally it checks the bar chart's zone rows and the
 * info box's text.
 */
package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.core.android.data.model.MeasurementSystemType
import com.solnotor.mywellness.ui.chart.common.HorizontalZoneLineChart
import com.solnotor.mywellness.ui.chart.hr.bar.HRBarChartView
import com.solnotor.mywellness.ui.chart.hr.box.HRInfoBoxView
import com.solnotor.mywellness.ui.chart.hr.box.modules.BpmInfoModule
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView
import com.solnotor.mywellness.ui.hr.average.HrEntryBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HRChartsTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs any work the views have posted to the main looper before their state is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * An exact measure, a layout and a draw into a bitmap drive the view through its full drawing
     * pass without a real screen.
     */
    private fun View.drawOnce() {
        measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 600, 400)
        draw(Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun `the line chart draws the averaged HR line over its zone bands with the x axis in time or distance`() {
        // every 2nd reading, averaged over 3 samples; the lost reading (0) takes the last average
        val readings = List(40) { if (it == 6) 0 else 100 + it }
        // Taking every second of 40 readings gives 20 samples, and windows of 3 over those give 18
        // entries. The first window is (100 + 102 + 104) / 3 = 102. The last is (134 + 136 + 138)
        // / 3 = 136, which is the expected maxHr.
        val entries = HrEntryBuilder.buildEntries(readings, 40f, 20, 2)
        assertEquals(18, entries.entries.size)
        assertEquals(listOf(102f, 102f, 104f), entries.entries.take(3).map { it.hrValue })
        assertEquals(118, entries.avgHr)
        assertEquals(136, entries.maxHr)

        val view = HRLineChartView(activity)
        activity.setContentView(view)
        view.bind(activity, HRLineChartView.ConfigBundle(HRLineChartView.XAxisUnit.TIME, bpmLabel = "bpm"))
        view.setZoneList(listOf(
            HRLineChartView.HRLineChartZone("Z1", Color.BLUE, 100f, 140f),
            HRLineChartView.HRLineChartZone("Z2", Color.RED, 141f, 180f),
            HRLineChartView.HRLineChartZone("Z3", Color.BLACK, 181f, 200f)
        ))
        view.setPointList(entries.entries)
        idle()
        view.drawOnce()

        val chart = view.getChildAt(0) as HorizontalZoneLineChart
        // Each label is "min - max" followed by bpmLabel. Each lower bound after the first is the
        // previous zone's upper limit, which gives 140 and 180 rather than 141 and 181.
        assertEquals(listOf("100 - 140\nbpm" to 100f, "141 - 180\nbpm" to 140f, "181 - 200\nbpm" to 180f),
            chart.zones.map { it.label to it.lowerBound })
        assertEquals(100f, chart.axisLeft.axisMinimum)
        // The axis spans from the first zone's minimum to the last zone's maximum.
        assertEquals(200f, chart.axisLeft.axisMaximum)
        // 60 lies below the axis: no 60 line or label
        val texts = mutableListOf<String>()
        // This canvas records every string passed to drawText instead of painting it, so the drawn
        // labels can be inspected.
        view.draw(object : Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        })
        assertTrue("60 bpm" !in texts)
        // 75.2 gives 01:16, not 01:15, so the time formatter does not just truncate the fraction.
        assertEquals("01:16", chart.xAxis.valueFormatter.getFormattedValue(75.2f, chart.xAxis))

        view.setConfig(HRLineChartView.ConfigBundle(HRLineChartView.XAxisUnit.DISTANCE, MeasurementSystemType.Metric))
        // In metric, 1500 becomes 1.5 with one decimal. The expected text uses the same format
        // call, so it matches the default locale's decimal separator.
        assertEquals("%.1f".format(1.5f), chart.xAxis.valueFormatter.getFormattedValue(1500f, chart.xAxis))
        view.setPointList(emptyList())
        idle()
        // An empty point list clears the chart data to null rather than leaving the old line in
        // place.
        assertNull(chart.data)
    }

    @Test
    fun `the bar chart shows a row per zone and the info box shows the bpm over its caption`() {
        val bars = HRBarChartView(activity)
        activity.setContentView(bars)
        bars.setZoneList(listOf(
            HRBarChartView.HRBarChartZone(30, Color.BLUE, 0f, 120f),
            HRBarChartView.HRBarChartZone(90, Color.GREEN, 121f, 160f),
            HRBarChartView.HRBarChartZone(0, Color.RED, 161f, 200f)
        ))
        bars.drawOnce()
        val rows = bars.getChildAt(0) as RecyclerView
        fun row(i: Int, id: Int) = rows.getChildAt(i).findViewById<TextView>(id).text.toString()
        // The first row shows "< max", the last shows "> min", and the middle row shows "min -
        // max".
        assertEquals(listOf("< 120", "121 - 160", "> 161"), (0 until 3).map { row(it, R.id.itemHrBarNameView) })
        // 90 of the total 30 + 90 + 0 = 120 is 75 percent.
        assertTrue(row(1, R.id.itemHrBarPercentageLabelView).startsWith("75"))
        // A zone with a value of zero hides its bar entirely.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById<View>(R.id.itemHrBarPercentageBarView).visibility)

        val box = HRInfoBoxView(activity)
        box.setBoxInfoLeft(BpmInfoModule("Average", "bpm"))
        box.updateLeftValue(72.9f)
        // 72.9 is shown as 72, so the value is truncated, not rounded.
        assertEquals("72 bpm", box.findViewById<TextView>(R.id.hrInfoBoxTopLabel).text.toString())
        assertEquals("Average", box.findViewById<TextView>(R.id.hrInfoBoxBottomLabel).text.toString())
    }
}
