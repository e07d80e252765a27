/*
 * Checks that HRView and SmallHRView show heart-rate readings from BleHeartRateScanner only for
 * the sensor address they were given. It also checks that they colour the reading by zone using
 * fcMax, and that they stop updating once detached. A separate test checks that CurrentHRView lays
 * out one equal-width band per zone and marks the band that holds the current value.
 */
package com.solnotor.mywellness.ui

import com.solnotor.mywellness.R
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import device.heartrate.bluetooth.sensor.core.BleHeartRateScanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HRViewsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val sensor = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
    /**
     * A second device, whose readings the views must ignore.
     */
    private val other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB")

    /**
     * Returns null when the view has no background.
     */
    private fun View.color() = (background as ColorDrawable?)?.color

    @Test
    fun `HR views show the bpm of their sensor with its zone while attached`() {
        val hrView = HRView(activity).apply { fcMax = 200f; hrAddress = sensor.address }
        val smallView = SmallHRView(activity).apply { fcMax = 200f; hrAddress = sensor.address }
        val root = LinearLayout(activity).apply { addView(hrView); addView(smallView) }
        activity.setContentView(root)

        // Readings are delivered through the scanner's static entry point, and the assertions
        // follow without idling the looper.
        BleHeartRateScanner.onHeartRateMeasured(sensor, 150)
        // The 99 from the other device must not replace the 150.
        BleHeartRateScanner.onHeartRateMeasured(other, 99)

        assertEquals("150", hrView.findViewById<TextView>(R.id.hrValue).text.toString())
        // fcMax 200: 141-160 is the third zone
        val bands = listOf(R.id.zone_other, R.id.zone_one, R.id.zone_two, R.id.zone_three, R.id.zone_four)
            .map { hrView.findViewById<View>(it).color() }
        val leaf = activity.getColor(R.color.solnotor_leaf)
        // Only the band for the current zone takes the green, and every other band keeps the leaf
        // colour.
        assertEquals(listOf(leaf, leaf, Color.rgb(76, 175, 80), leaf, leaf), bands)
        assertEquals("150", smallView.findViewById<TextView>(R.id.hrSmallValue).text.toString())
        assertEquals(Color.rgb(76, 175, 80), smallView.findViewById<TextView>(R.id.hrSmallValue).currentTextColor)

        // Once detached, hrView stays at 150, while the still-attached small view moves to 190.
        root.removeView(hrView)
        BleHeartRateScanner.onHeartRateMeasured(sensor, 190)
        assertEquals("150", hrView.findViewById<TextView>(R.id.hrValue).text.toString())
        assertEquals("190", smallView.findViewById<TextView>(R.id.hrSmallValue).text.toString())
    }

    @Test
    fun `CurrentHRView shows all its zone bands in one row with the current one marked`() {
        val view = CurrentHRView(activity)
        activity.setContentView(view)
        view.setZoneList(listOf(
            CurrentHRView.HrZoneBand(Color.BLUE, 100f, 120f),
            CurrentHRView.HrZoneBand(Color.GREEN, 121f, 140f),
            CurrentHRView.HrZoneBand(Color.RED, 141f, 160f)
        ))
        // 130.4 is shown as 130 and falls in the 121-140 band, which is the second one.
        view.setHrValue(130.4f)
        // Width is fixed at 300, and the height is left for the view to choose and is then used
        // for layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, 300, view.measuredHeight)

        assertEquals("130", view.findViewById<TextView>(R.id.hrRuntimeValueView).text.toString())
        val bands = view.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, bands.childCount)
        // Three bands share 300 px, so each gets 100 px.
        assertEquals(listOf(100, 100, 100), (0 until 3).map { bands.getChildAt(it).width })
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE),
            (0 until 3).map { bands.getChildAt(it).findViewById<View>(R.id.imageView).visibility })
    }
}
