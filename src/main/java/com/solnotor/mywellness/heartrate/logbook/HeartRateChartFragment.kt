/*
 * Shows the heart-rate data of one logged physical activity: a line chart of the samples over time
 * with heart-rate zones, an info box with average and maximum bpm, and a bar chart with one bar
 * per zone. The summary and the activity go in through create, are stored in the arguments and are
 * read back from them on each access. onViewCreated binds the line chart and sets up the info-box
 * modules before bindChart fills all three views. Zones come from the activity's analytics when it
 * has any, and otherwise from the user's maximum heart rate.
 */
package com.solnotor.mywellness.heartrate.logbook

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.data.remote.model.entities.HrPoint
import com.solnotor.mywellness.data.remote.model.entities.HrZone
import com.solnotor.mywellness.data.remote.model.entities.PhysicalActivity
import com.solnotor.mywellness.data.remote.model.entities.Summary
import com.solnotor.mywellness.data.remote.shared.model.HeartRateType
import com.solnotor.mywellness.fragment.BaseFragment
import com.solnotor.mywellness.hr.HeartRateZones
import com.solnotor.mywellness.ui.chart.hr.bar.HRBarChartView
import com.solnotor.mywellness.ui.chart.hr.box.HRInfoBoxView
import com.solnotor.mywellness.ui.chart.hr.box.modules.BpmInfoModule
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView
import com.solnotor.mywellness.ui.hr.average.HrEntryBuilder

class HeartRateChartFragment: BaseFragment(){
	
	
	companion object Factory {
		
		/**
		 * Either argument may be null; the getters below then yield null and bindChart falls back
		 * to empty points and computed zones.
		 */
		fun create(summary: Summary?, physicalActivity: PhysicalActivity?): HeartRateChartFragment {
			val instance = HeartRateChartFragment()
			// In the arguments, so that a fragment rebuilt after a rotation or a restart has them too
			instance.arguments = Bundle().apply {
				putSerializable("summary", summary)
				putSerializable("physicalActivity", physicalActivity)
			}
			
			return instance
		}
	}
	
	private val summary get() = arguments?.getSerializable("summary") as Summary?
	private val physicalActivity get() = arguments?.getSerializable("physicalActivity") as PhysicalActivity?
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_hr_chart_cardio_log_physical, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		// The chart is bound to this fragment before bindChart gives it its config and data.
		requireView().findViewById<HRLineChartView>(ViewIds.hrLineChart).bind(this)
		
		val hrInfoBox = requireView().findViewById<HRInfoBoxView>(ViewIds.hrInfoBox)
		hrInfoBox.setBoxInfoLeft(BpmInfoModule(getString(R.string.logbook_item_chart_av_heart_rate), getString(R.string.logbook_item_chart_heart_rate_um)))
		hrInfoBox.setBoxInfoRight(BpmInfoModule(getString(R.string.logbook_item_chart_max_heart_rate), getString(R.string.logbook_item_chart_heart_rate_um)))
		
		bindChart()
	}
	
	private fun loadZones(fcmax: Float): List<HrZone> {
		// The "== true" makes a null activity, null analytics or null zone list all take the
		// max-heart-rate branch, just like an empty list.
		var zoneList = if(physicalActivity?.analitics?.zones?.isNotEmpty() == true) {
			HeartRateZones.fromAnalytics(context, physicalActivity!!.analitics.zones)
		} else {
			HeartRateZones.fromFcMax(fcmax, activity)
		}
		
		// If the chosen helper returns null, both charts get no zones instead of failing.
		return zoneList ?: emptyList()
	}
	
	private fun bindChart() {
		// The same maximum feeds the fallback zones and the line chart's scale.
		val fcMax = HeartRateZones.maxHeartRate(context)
		val zoneList = loadZones(fcMax)
		
		// The curve starts from zero when the first sample comes after the first second
		var points = physicalActivity?.analitics?.points?.apply {
			// For example, a first sample at 5 s gets a 0 bpm point at 0 s in front of it, while
			// one at 1 s does not. Once inserted, the first point is at 0 s, so running this again
			// adds no second one.
			if(firstOrNull()?.let { p -> p.elapsedSeconds > 1 } == true) {
				add(0, HrPoint().heartRate(0).elapsedSeconds(0))
			}
		} ?: emptyList()
		// The time axis spans the activity, up to its last sample.
		val hrEntries = HrEntryBuilder.buildEntries(points.map { p -> p.heartRate }, (points.lastOrNull()?.elapsedSeconds ?: 0).toFloat(), 1800, 10)
		
		val lineChart = requireView().findViewById<HRLineChartView>(ViewIds.hrLineChart)
		lineChart.setConfig(HRLineChartView.ConfigBundle(xAxisUnit = HRLineChartView.XAxisUnit.TIME, bpmLabel = getString(R.string.logbook_item_chart_heart_rate_um)))
		lineChart.setFcMax(fcMax)
		// Color.parseColor throws IllegalArgumentException if a zone's color string cannot be
		// parsed.
		lineChart.setZoneList(zoneList.map{ zone -> HRLineChartView.HRLineChartZone(zone.name, Color.parseColor(zone.color), zone.from.toFloat(), zone.to.toFloat()) })
		lineChart.setPointList(hrEntries.entries)

		// With no entries, the info box is left without values.
		if (hrEntries.entries.isNotEmpty()) {
			
			// Values from the summary take precedence over the ones computed from the points
			val avgHr = summary?.items?.firstOrNull { i -> i.type == HeartRateType.AvgHr }?.value?.toInt() ?: hrEntries.avgHr
			val maxHr = summary?.items?.firstOrNull { i -> i.type == HeartRateType.MaxHr }?.value?.toInt() ?: hrEntries.maxHr

			val hrInfoBox = requireView().findViewById<HRInfoBoxView>(ViewIds.hrInfoBox)
			hrInfoBox.updateLeftValue(avgHr)
			hrInfoBox.updateRightValue(maxHr)
		}
		
		val barChart = requireView().findViewById<HRBarChartView>(ViewIds.hrBarChart)
		// Bars are ordered by descending lower bound, and each bar's value is the zone's time.
		barChart.setZoneList(zoneList.sortedWith(ZoneComparator()).map{ zone -> HRBarChartView.HRBarChartZone(zone.time.toLong(), Color.parseColor(zone.color), zone.from.toFloat(), zone.to.toFloat()) })
	}
	
	private class ZoneComparator: Comparator<HrZone> {
		override fun compare(l: HrZone, r: HrZone): Int {
			// Arguments are swapped to reverse natural order: a zone from 140 sorts before one
			// from 120.
			return compareValues(r.from, l.from)
		}
	}
}
