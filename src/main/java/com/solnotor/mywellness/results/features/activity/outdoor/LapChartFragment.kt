/*
 * Lists the pace of each full kilometre or mile of an outdoor activity as bar rows. onCreateView
 * sets up the RecyclerView and, if an id was passed, observes the user profile. The profile's
 * measurement system picks the lap length, and loadLaps then observes the GPS points.
 * updateLapItems splits the points into laps, computes a pace for each, and replaces the adapter's
 * items.
 */
package com.solnotor.mywellness.results.features.activity.outdoor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.solnotor.mywellness.app.user.viewmodel.UserViewModel
import com.solnotor.mywellness.common.base.data.callback.DataCallback
import com.solnotor.mywellness.common.base.units.UnitConverter
import com.solnotor.mywellness.common.base.user.model.HeartRateType
import com.solnotor.mywellness.common.base.user.model.MeasurementSystemType
import com.solnotor.mywellness.common.base.user.model.MeasurementUnitType
import com.solnotor.mywellness.fragment.BaseFragment
import com.solnotor.mywellness.results.R
import com.solnotor.mywellness.results.features.activity.outdoor.items.LapItem
import com.solnotor.mywellness.sdk.android.core.utils.TextFormatter
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.data.user.local.model.result.GpsPoint
import com.solnotor.mywellness.v2.features.shared.autoCleared

class LapChartFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; set later through a safe call because the property is nullable.
     */
    private var fastItemAdapter: FastItemAdapter<LapItem>? by autoCleared(this)

    private val viewModel by lazy {
        // Activity-scoped ViewModel; the !! throws if the fragment is not attached.
        ViewModelProvider(activity!!).get(UserViewModel::class.java)
    }

    companion object {

        fun newInstance(id: String): LapChartFragment {

            return LapChartFragment().apply {

                arguments = Bundle().apply {

                    putString("id", id)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_outdoor_lap_chart, container, false).apply {
            fastItemAdapter = FastItemAdapter()

            findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this@LapChartFragment.context!!)
            findViewById<RecyclerView>(R.id.recycler_view).adapter = fastItemAdapter
            findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)


            // The profile is loaded before the GPS points because its measurement system decides
            // the lap length. With no id, the list stays empty.
            arguments?.getString("id")?.let { id ->
                viewModel.getUserProfile(this@LapChartFragment.context!!).observe(viewLifecycleOwner, ProfileObserver(id, this@LapChartFragment))
            }
        }
    }

    /**
     * Carries the id into the profile callback and hands each profile received to loadLaps.
     */
    private class ProfileObserver(private val id: String, private val lapChartFragment: LapChartFragment) : DataCallback<UserProfile>() {
        override fun onSuccess(data: UserProfile) {
            lapChartFragment.loadLaps(id, data.measurementSystem)
        }
    }

    private fun loadLaps(id: String, measurementSystem: MeasurementSystemType) {
        viewModel.getGpsPoints(context!!, id).observe(this, object : DataCallback<List<GpsPoint>>() {
            override fun onSuccess(data: List<GpsPoint>) {
                updateLapItems(data, measurementSystem)
            }

            // Overridden as a no-op, so nothing is shown while the points load.
            override fun onLoading() {
            }
        })
    }

    private fun updateLapItems(
            points: List<GpsPoint>,
            measurementSystem: MeasurementSystemType) {

        var minPace = Double.MAX_VALUE

        // The largest lap pace sets the common scale of every bar.
        var maxPace = 0.0
        // One lap is a kilometre (metric) or a mile, in metres
        val checkpointDistance = if (measurementSystem == MeasurementSystemType.Metric) 1000 else 1609

        var previousLap: GpsPoint? = null
        var nextDistanceCheckpoint = checkpointDistance

        // A point closes a lap when its cumulative distance reaches the next checkpoint. Distance
        // and time are measured from the previous closing point, or from zero for the first lap.
        // For example, with metric units and points at 980 m, 1010 m and 2030 m, laps close at
        // 1010 m and at 2030 m. A trailing partial lap yields no pace.
        val paces = points.mapNotNull { point ->

            if (point.distance >= nextDistanceCheckpoint) {

                val elapsedTime = point.time - (previousLap?.time ?: 0L)
                val distance = point.distance - (previousLap?.distance ?: 0.0)
                val speed = distance / elapsedTime
                // The raw distance over time is converted by UnitConverter, then turned into a
                // pace.
                val pace = UnitConverter.speedToPace(UnitConverter.convertSpeed(speed))
                if (pace < minPace) {
                    minPace = pace
                }
                if (pace > maxPace) {
                    maxPace = pace
                }
                previousLap = point
                nextDistanceCheckpoint += checkpointDistance
                pace
            } else {
                null
            }
        }


        // The scale is at least 4 and rounded up to a whole number: a max pace of 5.3 gives 6.0,
        // and 3.2 gives 4.0.
        var maxPaceScaled = maxPace.coerceAtLeast(4.0)
        maxPaceScaled = Math.ceil(maxPaceScaled)
        // Laps are numbered from 1. The scale and the pace go to LapItem as hundredths, so 6.0 and
        // 5.3 become 600 and 530.
        fastItemAdapter?.set(paces.mapIndexed { index, pace -> LapItem(index + 1, TextFormatter.formatPhysicalProperty(context, HeartRateType.Pace, pace, MeasurementUnitType.MinKm, measurementSystem),
                (maxPaceScaled * 100).toInt(), (pace * 100).toInt()) })


    }

}
