/*
 * Shows the heart-rate results of one outdoor activity: a line chart over distance, an info box
 * with average and maximum bpm, and a bar chart of heart-rate zones. newInstance stores the
 * activity id in the arguments. onViewCreated sets up the chart and the box labels, then passes
 * the id to loadHrData. loadHrData combines six view-model sources and fills all three views from
 * the one combined result. The observer is tied to viewLifecycleOwner, so the requireView lookups
 * inside it run only while the view exists.
 */
package com.solnotor.mywellness.results.features.activity.outdoor

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.app.user.viewmodel.UserViewModel
import com.solnotor.mywellness.common.base.biometric.model.BiometricType
import com.solnotor.mywellness.common.base.data.callback.DataCallback
import com.solnotor.mywellness.common.base.data.livedata.combineAll
import com.solnotor.mywellness.common.base.log.ext.logError
import com.solnotor.mywellness.common.base.user.model.HeartRateType
import com.solnotor.mywellness.fragment.BaseFragment
import com.solnotor.mywellness.results.R
import com.solnotor.mywellness.ui.chart.hr.bar.HRBarChartView
import com.solnotor.mywellness.ui.chart.hr.box.HRInfoBoxView
import com.solnotor.mywellness.ui.chart.hr.box.modules.BpmInfoModule
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView
import com.solnotor.mywellness.ui.hr.average.HrEntryBuilder
import com.solnotor.mywellness.v2.data.user.local.model.BiometricMeasure
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.data.user.local.model.result.GpsPoint
import com.solnotor.mywellness.v2.data.user.local.model.result.HrPoint
import com.solnotor.mywellness.v2.data.user.local.model.result.HrZone
import com.solnotor.mywellness.v2.data.user.local.model.result.OutdoorActivity

class HrChartOutdoorFragment : BaseFragment() {

    /**
     * The ViewModel is scoped to the host activity and created on first use, so requireActivity
     * must succeed by the time loadHrData reads it.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
    }

    companion object {

        fun newInstance(outdoorActivityId: String): HrChartOutdoorFragment {

            return HrChartOutdoorFragment().apply {

                arguments = Bundle().apply {

                    // The key "id" must match the one read in onViewCreated.
                    putString("id", outdoorActivityId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_hr_chart_outdoor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<HRLineChartView>(R.id.linechart).bind(this)

        requireView().findViewById<HRInfoBoxView>(R.id.info_box).apply {

            // Both modules get their labels here with no values. The numbers are written later by
            // updateLeftValue and updateRightValue, and only if entries were built.
            setBoxInfoLeft(BpmInfoModule(
                    getString(com.solnotor.mywellness.R.string.logbook_item_chart_av_heart_rate),
                    getString(com.solnotor.mywellness.R.string.logbook_item_chart_heart_rate_um)
            ))

            setBoxInfoRight(BpmInfoModule(
                    getString(com.solnotor.mywellness.R.string.logbook_item_chart_max_heart_rate),
                    getString(com.solnotor.mywellness.R.string.logbook_item_chart_heart_rate_um)
            ))
        }

        // With no argument, loadHrData logs and returns, leaving both charts and the box without
        // data.
        loadHrData(arguments?.getString("id"))
    }

    @SuppressLint("SetTextI18n")
    private fun loadHrData(id: String?) {

        if (id == null) {

            logError("No 'id' passed: data couldn't be initialized")
            return
        }

        // The order of this array is a contract with onSuccess, which casts by index 0 to 5.
        // Reordering or inserting a source breaks those casts.
        val datas = arrayOf(

                viewModel.getUserProfile(requireContext()),
                viewModel.getBiometricMeasure(requireContext(), BiometricType.Max),
                viewModel.getGpsPoints(requireContext(), id),
                viewModel.getHrPoints(requireContext(), id),
                viewModel.getHrZones(requireContext(), id),
                viewModel.getOutdoorActivity(requireContext(), id)
        )

        combineAll(datas).observe(viewLifecycleOwner, object : DataCallback<Array<Any?>>() {

            // A failed combine that still carries data is rendered like a success. A null payload
            // is ignored, so the views keep their initial state.
            override fun onError(data: Array<Any?>?, message: String) {

                if (data != null) {

                    onSuccess(data)
                }
            }

            override fun onSuccess(data: Array<Any?>) {

                val profile = data[0] as UserProfile
                val biometricMeasure = data[1] as BiometricMeasure
                val gpsPointList = data[2] as List<GpsPoint>
                val heartRateList = data[3] as List<HrPoint>
                val zoneList = data[4] as List<HrZone>
                val activity: OutdoorActivity = data[5] as OutdoorActivity

                // The distance axis ends at the last GPS point's distance, the total; with no GPS
                // points it falls back to 0.
                val maxDistance = gpsPointList?.lastOrNull()?.distance?.toFloat() ?: 0f

                // The raw bpm values are turned into chart entries spread across the distance
                // width. The result also carries the computed avgHr and maxHr used as fallbacks
                // below.
                val hrBuilderResponse = HrEntryBuilder.buildEntries(

                        hrValueList = heartRateList.map { it.value },
                        width = maxDistance,
                        1800,
                        windowSize = 10
                )

                requireView().findViewById<HRLineChartView>(R.id.linechart).apply {

                    // The x axis shows distance, formatted in the user's measurement system.
                    setConfig(HRLineChartView.ConfigBundle(

                            xAxisUnit = HRLineChartView.XAxisUnit.DISTANCE,
                            measurementSystem = profile.measurementSystem,
                            bpmLabel = getString(com.solnotor.mywellness.R.string.logbook_item_chart_heart_rate_um)
                    ))

                    // The line chart's maximum comes from the user's stored Max biometric measure.
                    setFcMax(biometricMeasure.value.toFloat())
                    // Color.parseColor throws IllegalArgumentException if a zone's colour string
                    // can't be parsed.
                    setZoneList(zoneList.map { HRLineChartView.HRLineChartZone(it.name, Color.parseColor(it.color), it.minValue.toFloat(), it.maxValue.toFloat()) })
                    setPointList(hrBuilderResponse.entries)
                }

                // With no entries, the box keeps the empty modules set in onViewCreated.
                if (hrBuilderResponse.entries.isNotEmpty()) {

                    // Values stored on the activity take precedence. If the properties lack AvgHr
                    // or MaxHr, the value computed from the samples is shown instead.
                    val avgHr = activity.properties.firstOrNull { it.type == HeartRateType.AvgHr }?.value?.toInt()
                            ?: hrBuilderResponse.avgHr
                    val maxHr = activity.properties.firstOrNull { it.type == HeartRateType.MaxHr }?.value?.toInt()
                            ?: hrBuilderResponse.maxHr

                    val infoBox = requireView().findViewById<HRInfoBoxView>(R.id.info_box)

                    infoBox.updateLeftValue(avgHr)
                    infoBox.updateRightValue(maxHr)
                }

                requireView().findViewById<HRBarChartView>(R.id.barchart).apply {

                    // Zones are passed highest first: minValues 100, 140 and 170 arrive as 170,
                    // 140, 100. Each zone's duration becomes the bar length as a Long.
                    setZoneList(zoneList.sortedByDescending { it.minValue }.map {
                        HRBarChartView.HRBarChartZone(it.duration.toLong(), Color.parseColor(it.color), it.minValue.toFloat(), it.maxValue.toFloat())
                    })
                }
            }
        })
    }
}
