/*
 * Drives the heart-rate chart fragment and the workout chart dialog inside Robolectric activities,
 * then reads back what they drew. The helpers reach into the rendered views. chartPoints takes the
 * first data set of the LineChart that sits as first child of an HRLineChartView. barLabels binds
 * every item of the RecyclerView inside a bar chart to read its name label. The main looper is
 * idled after each UI step, so fragment commits, posted work and local broadcasts finish before
 * the assertions. The dialog test seeds HrLoader with a stored session before the dialog is shown.
 */
package com.solnotor.mywellness.hr

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.solnotor.mywellness.R
import com.solnotor.mywellness.api.service.common.types.HeartRateType
import com.solnotor.mywellness.data.remote.model.entities.Analytics
import com.solnotor.mywellness.data.remote.model.entities.HrPoint
import com.solnotor.mywellness.data.remote.model.entities.PhysicalActivity
import com.solnotor.mywellness.data.remote.model.entities.Summary
import com.solnotor.mywellness.data.remote.model.entities.SummaryItem
import com.solnotor.mywellness.heartrate.logbook.HeartRateChartFragment
import com.solnotor.mywellness.hr.workoutdialog.HrWorkoutChartDialogFragment
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView
import com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
import com.solnotor.sdk.btleheartrate.BleHeartRatePathPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Host activity that counts how often a dialog calls its onDismiss; the workout dialog test
 * expects exactly one call after a single dismiss.
 */
class DismissCountingActivity : AppCompatActivity(), DialogInterface.OnDismissListener {
    var dismissed = 0
    override fun onDismiss(dialog: DialogInterface?) { dismissed++ }
}

@RunWith(RobolectricTestRunner::class)
class HeartRateChartsTest {
    /**
     * Runs every task queued on the main looper, so posted view updates and LocalBroadcastManager
     * deliveries happen before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Assumes the chart view holds a LineChart as its first child with at least one data set, and
     * returns the entries of the first set.
     */
    private fun View.chartPoints(id: Int) = (findViewById<HRLineChartView>(id).getChildAt(0) as LineChart).data.dataSets[0].values

    /**
     * Creates and binds one view holder per adapter position with view type 0 instead of relying
     * on a layout pass, so every position yields a label; the result follows adapter order.
     */
    private fun View.barLabels(id: Int): List<String> {
        val bars = findViewById<View>(id).let { (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }
        return (0 until bars.adapter!!.itemCount).map { i ->
            bars.adapter!!.let { a -> a.createViewHolder(bars, 0).also { a.bindViewHolder(it, i) } }.itemView
                .findViewById<TextView>(R.id.itemHrBarNameView).text.toString()
        }
    }

    /**
     * Attaches the fragment to the content container of a freshly set-up activity with commitNow,
     * so its view exists on return, then idles for any work the fragment posts.
     */
    private fun show(fragment: HeartRateChartFragment): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.requireView()
    }

    @Test
    fun logbookChartSpansTheActivityTimeWithItsAnalysedZonesOrTheFcMaxOnes() {
        // Twelve points with heart rates 105 to 160 and elapsed seconds 5 to 60, both in steps of
        // 5.
        val points = (1..12).map { HrPoint().heartRate(100 + 5 * it).elapsedSeconds(5 * it) }.toMutableList()
        val zones = listOf(HrZone(null, "Z1", "", 90, 130, 30), HrZone(null, "Z2", "", 131, 150, 20), HrZone(null, "Z3", "", 151, 180, 10))
        val view = show(HeartRateChartFragment.create(Summary(listOf(SummaryItem(HeartRateType.AvgHr, 140.0))), PhysicalActivity(Analytics(points, zones))))
        // x is the elapsed time of the last point: 5 * 12 = 60.
        assertEquals(60f, view.chartPoints(R.id.hrLineChart).last().x, 0.01f)
        val box = view.findViewById<View>(R.id.hrInfoBox)
        // The summary's AvgHr of 140.0 must appear in the left info box as a whole number followed
        // by bpm.
        assertEquals("140 bpm", box.findViewById<View>(R.id.hrBoxInfo_left).findViewById<TextView>(R.id.hrInfoBoxTopLabel).text.toString())
        // Bars list the analysed zones highest first: the top zone shows only its lower bound
        // (151), the bottom one only its upper bound (130), and the middle one its full range.
        assertEquals(listOf("> 151", "131 - 150", "< 130"), view.barLabels(R.id.hrBarChart))

        // a rotation rebuilds the fragment, which still charts its activity
        val rotated = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Added under a tag so the instance restored by the fragment manager after recreate can be
        // found again; this one has no summary.
        rotated.get().supportFragmentManager.beginTransaction().add(android.R.id.content, HeartRateChartFragment.create(null, PhysicalActivity(Analytics(points, zones))), "hr").commitNow()
        rotated.recreate()
        idle()
        assertEquals(60f, rotated.get().supportFragmentManager.findFragmentByTag("hr")!!.requireView().chartPoints(R.id.hrLineChart).last().x, 0.01f)

        // An activity without analytics leads to five bands from 120 to 181; the expected labels
        // are written lowest first and reversed, giving the same highest-first order as above.
        val fromFcMax = show(HeartRateChartFragment.create(null, PhysicalActivity()))
        assertEquals(listOf("< 120", "121 - 140", "141 - 160", "161 - 180", "> 181").reversed(), fromFcMax.barLabels(R.id.hrBarChart))
    }

    @Test
    fun workoutDialogChartsRecordedAndLivePointsInZoneBandsAndTellsItsHostWhenDismissed() {
        // A recorded session of three points (110, 115, 120 bpm, each with duration 5) is stored
        // under HrLoader.CURRENT before the dialog opens.
        HrLoader.store(HrLoader.CURRENT, HrLoader.Session(listOf(110, 115, 120).map { BleHeartRatePathPoint().apply { hrValue = it; duration = 5 } }, null, false, false))
        val activity = Robolectric.buildActivity(DismissCountingActivity::class.java).setup().get()
        val dialog = HrWorkoutChartDialogFragment.create()
        dialog.show(activity.supportFragmentManager, "hr")
        idle()
        val broadcasts = LocalBroadcastManager.getInstance(activity)
        // Each value is sent as a local broadcast with the measure action and HR extra. Idling
        // after each one delivers it before the next value is sent.
        listOf(126, 131).forEach {
            broadcasts.sendBroadcast(Intent("com.solnotor.mywellness.sdk.android.ble.DEVICE_HEART_RATE_MEASURE").putExtra("com.solnotor.mywellness.sdk.android.ble.HR_VALUE", it))
            idle()
        }
        val view = dialog.requireView()
        // The runtime label shows the latest broadcast value.
        assertEquals("131", view.findViewById<TextView>(R.id.hrRuntimeValueView).text.toString())
        // Live values are appended after the recorded ones, keeping arrival order.
        assertEquals(listOf(110f, 115f, 120f, 126f, 131f), view.chartPoints(R.id.hrWorkoutChartView).map { it.y })
        // Five rows are expected in the current-HR list.
        assertEquals(5, (view.findViewById<View>(R.id.currentHrView).findViewById<RecyclerView>(R.id.recyclerView)).adapter!!.itemCount)

        // Dismisses the inner Dialog directly; the host's counter must then be 1, so the dismissal
        // has to reach the activity as its OnDismissListener.
        dialog.dialog!!.dismiss()
        idle()
        assertEquals(1, activity.dismissed)
    }
}
