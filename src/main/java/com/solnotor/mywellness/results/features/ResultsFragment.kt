/*
 * Builds the results page. It hosts the history list as a child fragment and fills the score text,
 * the latest-day text and one two-axis trend chart from a MeasuresViewModel. Each trend observer
 * stores its list in a field and then redraws the chart from both fields, so the chart shows
 * whichever trends have arrived so far.
 */
package com.solnotor.mywellness.results.features

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.solnotor.mywellness.fragment.BaseFragment
import com.solnotor.mywellness.heartrate.measures.remote.MeasuresService
import com.solnotor.mywellness.myprogress.features.measures.biometric.BiometricMarkerView
import com.solnotor.mywellness.myprogress.features.measures.model.TimeInterval
import com.solnotor.mywellness.results.R
import com.solnotor.mywellness.results.data.local.ResultsStorage
import com.solnotor.mywellness.results.measures.MeasuresViewModel
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.Calendar

/**
 * The results page: its history section shows the user's last activity, and its measures the
 * score, the latest day and the 14-day movergy and days trends.
 */
class ResultsFragment : BaseFragment(R.layout.fragment_results) {

    /**
     * Built lazily, because requireContext works only once the fragment is attached. It is
     * constructed directly rather than through ViewModelProvider, so each fragment instance gets
     * its own.
     */
    private val measures by lazy { MeasuresViewModel(ResultsStorage(), MeasuresService(requireContext(), AppUtils)) }
    /**
     * Each field holds the latest value of its trend and stays empty until that load emits.
     * showTrends reads both fields.
     */
    private var movergyTrend: List<Int> = emptyList()
    private var daysTrend: List<Int> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs only on first creation. After a restore, the fragment manager already holds
        // the HistoryFragment, and replacing it would discard its state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.history_container, HistoryFragment()).commit()
        }
        val chart = view.findViewById<LineChart>(R.id.results_trend_chart)
        chart.setMarker(BiometricMarkerView(requireContext(), TimeInterval.SINGLE) {})
        measures.loadScore().observe(viewLifecycleOwner) {
            // While loading, the text is left as it is; once loading ends, missing data shows "-".
            if (it.status != ResourceStatus.LOADING) view.findViewById<TextView>(R.id.results_score).text = getString(R.string.results_score, it.data?.toString() ?: "-")
        }
        measures.loadLatestDay().observe(viewLifecycleOwner) {
            if (it.status != ResourceStatus.LOADING) view.findViewById<TextView>(R.id.results_latest_day).text = getString(R.string.results_latest_day, it.data?.toString() ?: "-")
        }
        measures.loadMovergyTrend().observe(viewLifecycleOwner) { movergyTrend = it.data.orEmpty(); showTrends(chart) }
        measures.loadDaysTrend().observe(viewLifecycleOwner) { daysTrend = it.data.orEmpty(); showTrends(chart) }
    }

    /** Movergy on the left axis and days on the right, one value a day; a trend's last value is today's. */
    private fun showTrends(chart: LineChart) {
        // Maps an index to a day so that the last index is today. With count 14, index 13 gives
        // today (13 + 1 - 14 = 0) and index 0 gives 13 days ago.
        fun day(index: Int, count: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, index + 1 - count) }.time
        fun dataSet(values: List<Int>, label: String, color: Int, axis: YAxis.AxisDependency) = LineDataSet(values.mapIndexed { i, value ->
            Entry(i.toFloat(), value.toFloat(), BiometricMarkerView.DataPoint(day(i, values.size), value.toDouble(), null, label))
        }, label).apply { setColor(color); axisDependency = axis }
        // Labels are dated against the longer trend's length, and both sets start at index 0.
        val days = maxOf(movergyTrend.size, daysTrend.size)
        // Forcing the count gives one evenly spaced label per day.
        chart.xAxis.setLabelCount(days, true)
        chart.xAxis.valueFormatter = IAxisValueFormatter { value, _ -> DateFormatter.formatDate(day(value.toInt(), days), "d MMM") }
        // Both data sets are rebuilt from the fields on every emission and replace the chart's
        // previous data.
        chart.data = LineData(
            dataSet(movergyTrend, getString(R.string.results_movergy_trend), Color.rgb(255, 87, 34), YAxis.AxisDependency.LEFT),
            dataSet(daysTrend, getString(R.string.results_days_trend), Color.rgb(33, 150, 243), YAxis.AxisDependency.RIGHT))
    }
}
