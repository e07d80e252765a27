/*
 * Draws a line chart of speed against distance for one outdoor activity, whose id comes from the
 * fragment arguments. It first loads the user profile from the activity-scoped UserViewModel to
 * choose metric or US units. It then loads that activity's GPS points and turns each consecutive
 * pair into a chart entry.
 */
package com.solnotor.mywellness.results.features.activity.outdoor

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.solnotor.mywellness.app.user.viewmodel.UserViewModel
import com.solnotor.mywellness.common.base.data.callback.DataCallback
import com.solnotor.mywellness.common.base.units.UnitConverter
import com.solnotor.mywellness.common.base.user.model.MeasurementSystemType
import com.solnotor.mywellness.common.base.user.model.MeasurementUnitType
import com.solnotor.mywellness.fragment.BaseFragment
import com.solnotor.mywellness.results.R
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.data.user.local.model.result.GpsPoint

/** The speed of an outdoor activity over its distance, in km/h over km, or mph over miles. */
class SpeedChartFragment : BaseFragment(R.layout.fragment_outdoor_speed_chart) {

    /**
     * Scoped to the host activity, so this fragment shares the instance with the activity and its
     * other fragments.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(UserViewModel::class.java) }

    companion object {
        /**
         * Creates the fragment with the id argument. Without that argument, onViewCreated returns
         * before loading anything.
         */
        fun newInstance(id: String) = SpeedChartFragment().apply { arguments = Bundle().apply { putString("id", id) } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = arguments?.getString("id") ?: return
        // The points are requested only after the profile succeeds, since the unit choice is
        // needed to build the entries. Each profile success starts a new points observation.
        viewModel.getUserProfile(requireContext()).observe(viewLifecycleOwner, object : DataCallback<UserProfile>() {
            override fun onSuccess(data: UserProfile) {
                val us = data.measurementSystem == MeasurementSystemType.UsStandard
                viewModel.getGpsPoints(requireContext(), id).observe(viewLifecycleOwner, object : DataCallback<List<GpsPoint>>() {
                    override fun onSuccess(data: List<GpsPoint>) = showSpeed(data, us)
                })
            }
        })
    }

    /**
     * An empty or single-point list gives no pairs, so the chart gets an empty data set.
     */
    private fun showSpeed(points: List<GpsPoint>, us: Boolean) {
        val unit = if (us) MeasurementUnitType.Mile else MeasurementUnitType.Km
        // Each point after the first gives the speed since the one before it, placed at its distance.
        val entries = points.zipWithNext().filter { (a, b) -> b.time > a.time }.map { (a, b) ->
            val kmh = UnitConverter.convertSpeed((b.distance - a.distance) / (b.time - a.time))
            // The filter above drops pairs with no time advance, so this division never divides by
            // zero. x is the end point's distance converted from meters, and y treats
            // convertSpeed's result as km and converts it to the chosen unit.
            Entry(UnitConverter.convert(MeasurementUnitType.Meter, unit, b.distance).toFloat(),
                UnitConverter.convert(MeasurementUnitType.Km, unit, kmh).toFloat())
        }
        requireView().findViewById<LineChart>(R.id.speed_chart).apply {
            data = LineData(LineDataSet(entries, ""))
            // Setting data alone does not redraw, so invalidate triggers the redraw.
            invalidate()
        }
    }
}
