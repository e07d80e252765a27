package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.ui.chart.hr.bar.HRBarChartView
import com.solnotor.mywellness.ui.chart.hr.box.HRInfoBoxView
import com.solnotor.mywellness.ui.chart.hr.box.modules.BpmInfoModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HRChartsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun View.drawOnce() {
        measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 600, 400)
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
        assertEquals(listOf("< 120", "121 - 160", "> 161"), (0 until 3).map { row(it, R.id.itemHrBarNameView) })
        assertTrue(row(1, R.id.itemHrBarPercentageLabelView).startsWith("75"))
        assertEquals(View.GONE, rows.getChildAt(2).findViewById<View>(R.id.itemHrBarPercentageBarView).visibility)

        val box = HRInfoBoxView(activity)
        box.setBoxInfoLeft(BpmInfoModule("Average", "bpm"))
        box.updateLeftValue(72.9f)
        assertEquals("72 bpm", box.findViewById<TextView>(R.id.hrInfoBoxTopLabel).text.toString())
        assertEquals("Average", box.findViewById<TextView>(R.id.hrInfoBoxBottomLabel).text.toString())
    }
}
