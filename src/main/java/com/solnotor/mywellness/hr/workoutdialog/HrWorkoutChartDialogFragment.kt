/*
 * Shows a dialog with a heart-rate chart and a current-HR view, fed by two sources. The first
 * source is a history of points and zones from HrLoader. The second is points built from local
 * heart-rate broadcasts while the fragment is started. The loader fills loadedPoints and zoneData,
 * and the receiver appends to livePoints. combinedPoints joins the loaded and live points, and
 * observers push that list and the zones into the views. The window is styled in onCreateView to
 * span the display width just below the action bar, with a transparent background.
 */
package com.solnotor.mywellness.hr.workoutdialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.arch.core.util.Function
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.core.shared.logging.util.AnalyticsTracker
import com.solnotor.mywellness.core.shared.network.model.HrZone
import com.solnotor.mywellness.hr.HrLoader
import com.solnotor.mywellness.playservices.WindowUtils
import com.solnotor.mywellness.ui.CurrentHRView
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView
import com.solnotor.mywellness.ui.hr.average.HrEntryBuilder
import com.solnotor.mywellness.utils.extensions.livedata.LiveDataMerger
import com.solnotor.sdk.btleheartrate.BleHeartRatePathPoint
import java.util.Date
import kotlin.math.ceil
import kotlin.math.roundToLong

class HrWorkoutChartDialogFragment : DialogFragment() {

    /**
     * Set only by the loader and read by two observers, which give zone bands to the current-HR
     * view and labelled zones to the chart.
     */
    private val zoneData = MutableLiveData<List<HrZone>>()
    private val loadedPoints = MutableLiveData<List<BleHeartRatePathPoint>>()
    /**
     * Starts as an empty ArrayList, so appendHrPoint always has a list to add to; that same list
     * instance is mutated and set again on each new reading.
     */
    private val livePoints = MutableLiveData<MutableList<BleHeartRatePathPoint>>(ArrayList())
    /**
     * Mapped through ListConcatMapper, so the loaded points always come before the live ones.
     */
    private val combinedPoints = Transformations.map(
        LiveDataMerger.merge(loadedPoints, livePoints),
        ListConcatMapper()
    )
    /**
     * Stays null unless the hosting context implements OnDismissListener; in that case dismiss and
     * cancel are not forwarded anywhere.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    companion object Factory {
        fun create(): HrWorkoutChartDialogFragment =
            HrWorkoutChartDialogFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DialogInterface.OnDismissListener) {
            this.dismissListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loader id 1 and a HrLoader built with true; null points or zones in the result are
        // replaced by empty lists, so observers never receive null.
        LoaderManager.getInstance(this).initLoader(1, null, object : LoaderManager.LoaderCallbacks<HrLoader.HrLoadResult> {
            override fun onCreateLoader(id: Int, args: Bundle?): HrLoader {
                return HrLoader(context, true)
            }

            override fun onLoadFinished(
                loader: Loader<HrLoader.HrLoadResult>,
                data: HrLoader.HrLoadResult
            ) {
                Log.d("HrWorkoutChatFragment", "onLoadFinished")
                loadedPoints.setValue(data.points ?: emptyList())
                zoneData.setValue(data.zones ?: emptyList())
            }

            override fun onLoaderReset(loader: Loader<HrLoader.HrLoadResult>) {
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is styled and the host's listener attached before the layout is inflated.
        dialog!!.window?.let { styleWindow(it) }
        dismissListener?.let {
            dialog!!.setOnDismissListener(it)
        }
        return inflater.inflate(R.layout.hr_workout_dialog_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCurrentHr()
        setupChart()
    }

    /**
     * Forwards cancellation to the host with a null dialog argument, so the host's onDismiss must
     * accept null.
     */
    override fun onCancel(dialog: DialogInterface) {
        dismissListener?.onDismiss(null)
    }

    override fun onStart() {
        super.onStart()
        // The receiver is active only between onStart and onStop, so readings sent while stopped
        // are dropped. The next point's duration then spans the whole gap.
        LocalBroadcastManager
            .getInstance(requireContext()).registerReceiver(
                hrReceiver,
                IntentFilter("com.solnotor.mywellness.sdk.android.ble.DEVICE_HEART_RATE_MEASURE")
            )
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager
            .getInstance(requireContext()).unregisterReceiver(hrReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // END LIFECYCLE

    private var hrReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the extra becomes a 0 bpm reading, and it is still appended as a
            // point.
            val hrValue = intent.getIntExtra("com.solnotor.mywellness.sdk.android.ble.HR_VALUE", 0)
            AnalyticsTracker.logError(this, "currentHrValue :: $hrValue")
            appendHrPoint(hrValue)
        }
    }

    private fun observeCurrentHr() {
        this.zoneData.observe(this, object: Observer<List<HrZone>> {
            override fun onChanged(zones: List<HrZone>) {
                view!!.findViewById<CurrentHRView>(ViewIds.currentHrView).apply {
                    // Color.parseColor throws IllegalArgumentException for a zone colour string it
                    // cannot parse.
                    setZoneList(zones.map { CurrentHRView.HrZoneBand(color = Color.parseColor(it.color), lowerBound = it.lowerBound.toFloat(), upperBound = it.upperBound.toFloat()) })
                }
            }
        })

        combinedPoints.observe(this, object: Observer<List<BleHeartRatePathPoint>> {
            override fun onChanged(pathPoints: List<BleHeartRatePathPoint>) {
                // An empty combined list leaves the current-HR value unchanged; otherwise the
                // newest point's bpm is shown.
                pathPoints.lastOrNull()?.let { point ->
                    view!!.findViewById<CurrentHRView>(ViewIds.currentHrView).setHrValue(point.hrValue.toFloat())
                }
            }
        })
    }

    private fun setupChart() {
        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        val chart = view!!.findViewById<HRLineChartView>(ViewIds.hrWorkoutChartView)
        // Forces the chart to the full display width in pixels, matching the window width set in
        // styleWindow.
        chart.layoutParams = (view!!.findViewById<View>(ViewIds.hrWorkoutChartView)).layoutParams.apply {
            this.width = displaymetrics.widthPixels
        }

        chart.bind(this, HRLineChartView.ConfigBundle(xAxisUnit = HRLineChartView.XAxisUnit.TIME, bpmLabel = getString(R.string.logbook_item_chart_heart_rate_um)))

        LiveDataMerger.merge(zoneData, combinedPoints).observe(this, object: Observer<Pair<List<HrZone>, List<BleHeartRatePathPoint>>> {
            override fun onChanged(pair: Pair<List<HrZone>, List<BleHeartRatePathPoint>>) {
                val zones = pair.first
                val points = pair.second
                // The x-axis span is the sum of the point durations; for example, durations 0, 5
                // and 3 give 8 seconds.
                val totalTimeSeconds: Float = points.fold(0L, {acc, pt -> acc + pt.duration}).toFloat()
                val entries = HrEntryBuilder.buildEntries(points.map { it.hrValue }, totalTimeSeconds, 30 * 60, 0)
                val chart = view!!.findViewById<HRLineChartView>(ViewIds.hrWorkoutChartView)

                // The config is set again on every emission, not only once at bind time.
                chart.setConfig(HRLineChartView.ConfigBundle(
                    xAxisUnit = HRLineChartView.XAxisUnit.TIME,
                    bpmLabel = getString(R.string.logbook_item_chart_heart_rate_um)
                ))
                chart.setZoneList(zones.map { HRLineChartView.HRLineChartZone(
                    label = it.name,
                    color = Color.parseColor(it.color),
                    lowerBound = it.lowerBound.toFloat(),
                    upperBound = it.upperBound.toFloat())
                })
                chart.setPointList(entries.entries)
            }
        })
    }

    private fun appendHrPoint(hrValue: Int) {
        val now = Date()
        // Elapsed time is measured only against the last live point, so the first live reading
        // gets duration 0 even when loaded points exist.
        val curList = livePoints.value ?: ArrayList()
        // Whole seconds elapsed since the previous point
        val elapsedSeconds: Long = curList.lastOrNull()?.let { ceil((now.time - it.timestamp.time) / 1000F).roundToLong() } ?: 0
        val newPoint = BleHeartRatePathPoint().apply {
            this.hrValue = hrValue
            this.duration = elapsedSeconds
            this.timestamp = now
        }
        // The list is mutated in place and then passed to setValue again, so observers are
        // notified even though the instance is the same.
        curList.add(newPoint)
        livePoints.setValue(curList)
    }

    // Appends the live points after the loaded ones
    class ListConcatMapper<I> : Function<Pair<List<I>, MutableList<I>>, List<I>> {
        /**
         * Copies the first list before adding the second, so neither input list is modified; for
         * example, [a, b] and [c] give [a, b, c].
         */
        override fun apply(input: Pair<List<I>, MutableList<I>>): List<I> = input.first.toMutableList().apply { addAll(input.second) }
    }

    // UI
    private fun styleWindow(window: Window) {
        // Set window size and position
        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        // Pins the dialog to the top centre and removes the dim so the screen behind stays
        // visible.
        window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params: WindowManager.LayoutParams = window.attributes
        params.width = displaymetrics.widthPixels
        params.horizontalMargin = 0f
        params.x = 0
        // The y offset equals the action bar height, so the dialog opens directly under the action
        // bar, with no horizontal offset or margin.
        params.y = WindowUtils.getActionBarSize(requireContext().theme)
        window.setAttributes(params)
        // Set window background to transparent
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes.windowAnimations = R.style.HrWorkoutDialogAnimation
    }
}
