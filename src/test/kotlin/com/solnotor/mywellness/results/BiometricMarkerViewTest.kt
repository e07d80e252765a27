/*
 * Drives BiometricMarkerView directly, without a chart, by feeding Entries to refreshContent and
 * reading the marker's own text views. The SINGLE interval shows one value with its unit and day.
 * The AVERAGE interval shows a min–max range, or the unit when there is no max, with month and
 * year. It also forwards clicks to the callback passed to the constructor.
 */
package com.solnotor.mywellness.results

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.solnotor.mywellness.R
import com.solnotor.mywellness.myprogress.features.measures.biometric.BiometricMarkerView
import com.solnotor.mywellness.myprogress.features.measures.model.TimeInterval
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BiometricMarkerViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * Calendar months count from zero, so month 10 is November; the Nov labels asserted below
     * depend on this.
     */
    private val date = GregorianCalendar(2026, 10, 3).time

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun singleMarkerShowsItsMeasureAboveOrBelowThePointAndHidesForAnEntryWithoutOne() {
        val marker = BiometricMarkerView(context, TimeInterval.SINGLE) {}
        // The Entry's data object is the DataPoint the marker renders; 72.46 is asserted as 72.5,
        // one decimal place.
        marker.refreshContent(Entry(0f, 72.46f, BiometricMarkerView.DataPoint(date, 72.46, null, "kg")), null)
        assertEquals(listOf("72.5", "kg", "3 Nov"), listOf(R.id.textValue, R.id.textUnit, R.id.textDate).map { marker.text(it) })
        assertEquals(View.VISIBLE, marker.findViewById<View>(R.id.cardContainer).visibility)
        // A point at the top of the chart gets a positive y offset, so the card is drawn below it;
        // a point far down gets a negative one, so the card is drawn above.
        assertTrue(marker.getOffsetForDrawingAtPoint(10f, 0f).y > 0)
        assertTrue(marker.getOffsetForDrawingAtPoint(10f, 2000f).y < 0)

        // An Entry with no DataPoint hides the card and leaves markerColor at 0.
        marker.refreshContent(Entry(0f, 1f), null)
        assertEquals(View.GONE, marker.findViewById<View>(R.id.cardContainer).visibility)
        assertEquals(0, marker.markerColor)
    }

    @Test
    fun averageMarkerShowsTheRangeOrTheUnitAndReportsClicks() {
        val clicked = ArrayList<BiometricMarkerView.DataPoint>()
        // Every DataPoint the marker reports on click is appended to clicked, so the list shows
        // what the callback received and in which order.
        val marker = BiometricMarkerView(context, TimeInterval.AVERAGE) { clicked += it }
        val range = BiometricMarkerView.DataPoint(date, 70.0, 74.0, "kg")
        marker.refreshContent(Entry(0f, 70f, range), null)
        assertEquals(listOf("70", "74", "Nov 2026"), listOf(R.id.textMinValue, R.id.textMaxValue, R.id.textMonthDate).map { marker.text(it) })
        assertEquals(View.VISIBLE, marker.findViewById<View>(R.id.layoutMax).visibility)
        assertEquals(View.GONE, marker.findViewById<View>(R.id.textUnitAvg).visibility)
        marker.performClick()
        assertEquals(listOf(range), clicked)

        // Without a max value the range row is hidden and the unit takes its place.
        marker.refreshContent(Entry(0f, 70f, BiometricMarkerView.DataPoint(date, 70.0, null, "kg")), null)
        assertEquals(View.GONE, marker.findViewById<View>(R.id.layoutMax).visibility)
        assertEquals("kg", marker.text(R.id.textUnitAvg))
    }
}
