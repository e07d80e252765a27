/*
 * Drives the results screens against the rule's server. It covers the results home with its last
 * activity, trend chart and empty state, the outdoor run and ride results with their selectable
 * charts, and the workout detail with its heart rate views. Each test builds an Activity, waits
 * for data to be bound, then asserts on views. Navigation is followed by reading the started
 * Intent from the shadow and building the next Activity from it, with results fed back through
 * receiveResult.
 */
package com.solnotor.mywellness.results

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.solnotor.mywellness.myprogress.features.measures.biometric.BiometricMarkerView
import com.solnotor.mywellness.results.R
import com.solnotor.mywellness.results.features.ResultsActivity
import com.solnotor.mywellness.results.features.activity.classes.ExerciseResultActivity
import com.solnotor.mywellness.results.features.activity.outdoor.OutdoorResultActivity
import com.solnotor.mywellness.results.features.history.HistoryActivity
import com.solnotor.mywellness.sdk.android.tg_user_profile.model.LogbookItem
import com.solnotor.mywellness.sdk.android.ui.core.kit.section.SectionHeaderView
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.ui.chart.hr.bar.HRBarChartView
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView
import com.solnotor.mywellness.user.youractivity.ResultsDetailWorkoutActivity
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.workout.activity.workout.WorkoutSessionPhysicalActivitiesActivity
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResultsScreensTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun setUp() {
        UserStorage(rule.context).clear()
        // Picasso throws if a singleton is already set, which happens from the second test on, so
        // the failure is swallowed.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(rule.context).build()) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun historyShowsTheLastActivityOpensItsResultReadsAgainAfterADeleteAndOpensTheList() {
        val activity = Robolectric.buildActivity(ResultsActivity::class.java).setup().get()
        val root = activity.window.decorView
        // history_activity may not exist until the section is inflated, hence the safe call.
        rule.waitFor { root.findViewById<View>(R.id.history_activity)?.visibility == View.VISIBLE }
        assertEquals("Spinning", root.text(R.id.event_name))
        assertEquals("450 kcal", root.text(R.id.kcal_value))
        assertEquals("00:45:00", root.text(R.id.duration_value))

        root.findViewById<View>(R.id.history_item_event).performClick()
        // The event row opens ExerciseResultActivity for a result, with the activity id in the id
        // extra.
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ExerciseResultActivity::class.java.name, opened.component!!.className)
        assertEquals("a2", opened.getStringExtra("id"))

        // Removing a2 on the server before returning RESULT_OK makes the reload show the next
        // activity, Morning run.
        rule.server.table("performedActivities").removeAll { it["id"] == "a2" }
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null)
        rule.waitFor { root.text(R.id.event_name) == "Morning run" }
        assertEquals("Morning run", root.text(R.id.event_name))

        // Child 1 of the section header is the control that starts the full history list.
        root.findViewById<SectionHeaderView>(R.id.sectionHistoryHeader).getChildAt(1).performClick()
        assertEquals(HistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun resultsPageShowsTheScoreAndTheTrendsWithTheBiometricMarker() {
        // the seed's days, moved to end today so that they fall within the 14 days
        for (table in listOf("measureDays", "movergyDays")) rule.server.table(table).forEachIndexed { i, day ->
            day["date"] = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() - (2 - i) * 86_400_000L))
        }
        val root = Robolectric.buildActivity(ResultsActivity::class.java).setup().get().window.decorView
        val chart = root.findViewById<LineChart>(R.id.results_trend_chart)
        // Both datasets must hold three points, one per moved day, and the latest-day text must be
        // bound before anything is asserted.
        rule.waitFor { chart.data?.dataSets?.all { it.values.size == 3 } == true && root.text(R.id.results_latest_day).isNotEmpty() }
        assertEquals("Score: 64", root.text(R.id.results_score))
        assertEquals("Latest day: 510", root.text(R.id.results_latest_day))
        // Latest day 510 matches the last value of the second dataset, while the points of the
        // first dataset show the MOVEs unit in the marker.
        assertEquals(listOf(listOf(2100f, 2600f, 2450f), listOf(380f, 420f, 510f)), chart.data.dataSets.map { set -> set.values.map { it.y } })

        // Highlighting x = 2 in dataset 0 binds its third point, 2450, into the chart's
        // BiometricMarkerView.
        chart.highlightValue(2f, 0)
        assertEquals(listOf("2450", "MOVEs"), listOf(R.id.textValue, R.id.textUnit).map { (chart.marker as BiometricMarkerView).text(it) })
    }

    @Test
    fun noActivityShowsTheEmptyState() {
        // With both performedActivities and performedWorkouts empty there is no last item, so the
        // no-activity view replaces the history item.
        rule.server.table("performedActivities").clear()
        rule.server.table("performedWorkouts").clear()
        val root = Robolectric.buildActivity(ResultsActivity::class.java).setup().get().window.decorView
        rule.waitFor { root.findViewById<View>(R.id.sectionHistory)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.history_no_activity).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.history_activity).visibility)
    }

    /**
     * Builds the outdoor result for id and waits until its chart spinner lists the expected number
     * of charts, which shows the result has loaded.
     */
    private fun openOutdoor(id: String, charts: Int): OutdoorResultActivity {
        val activity = Robolectric.buildActivity(OutdoorResultActivity::class.java, OutdoorResultActivity.createIntent(rule.context, id)).setup().get()
        rule.waitFor { activity.findViewById<Spinner>(R.id.spinner_chart_selection).adapter?.count == charts }
        return activity
    }

    /**
     * Calls the listener directly, so the chart switch does not depend on the spinner dispatching
     * its own selection event.
     */
    private fun OutdoorResultActivity.selectChart(position: Int) {
        val spinner = findViewById<Spinner>(R.id.spinner_chart_selection)
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, 0)
    }

    @Test
    fun runningResultShowsItsPropertiesLapsAndZoneBarsLowestZoneLabelledBelow() {
        val activity = openOutdoor("a1", 2)
        assertEquals("Morning run", activity.supportActionBar!!.title)
        assertEquals(3, activity.findViewById<LinearLayout>(R.id.details).childCount)
        val spinner = activity.findViewById<Spinner>(R.id.spinner_chart_selection)
        assertEquals(listOf("Laps", "Hr"), (0 until 2).map { spinner.adapter.getItem(it).toString() })

        activity.selectChart(0)
        rule.waitFor { activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 2 }
        val laps = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt would
        // find nothing without these two calls.
        laps.measure(0, 0)
        laps.layout(0, 0, 600, 400)
        assertEquals(listOf("5:00 min/km", "5:20 min/km"), (0 until 2).map { laps.getChildAt(it).text(R.id.lap_pace) })

        activity.selectChart(1)
        rule.waitFor { (activity.findViewById<HRBarChartView>(R.id.barchart)?.getChildAt(0) as? RecyclerView)?.adapter?.itemCount == 5 }
        val bars = activity.findViewById<HRBarChartView>(R.id.barchart).getChildAt(0) as RecyclerView
        // Each bar row is created and bound straight from the adapter, so every label is read
        // whether or not layout created that row.
        val labels = (0 until 5).map { i ->
            bars.adapter!!.let { adapter -> adapter.createViewHolder(bars, 0).also { adapter.bindViewHolder(it, i) } }
                .itemView.text(com.solnotor.mywellness.R.id.itemHrBarNameView)
        }
        // Zones run highest first; the bounds 114, 133, 152 and 171 are each 19 apart, and the
        // lowest zone is labelled with < below the first bound.
        assertEquals(listOf("> 171", "152 - 171", "133 - 152", "114 - 133", "< 114"), labels)
    }

    @Test
    fun cyclingResultShowsSpeedAndTheHeartRateOverTheWholeDistance() {
        val activity = openOutdoor("a3", 2)
        activity.selectChart(0)
        rule.waitFor { activity.findViewById<LineChart>(R.id.speed_chart)?.data != null }
        val speeds = activity.findViewById<LineChart>(R.id.speed_chart).data.dataSets[0].values
        assertEquals(listOf(1f, 2.1f, 3f, 4f), speeds.map { it.x })
        assertEquals(30f, speeds[0].y, 0.01f)

        activity.selectChart(1)
        // Looked up on every call because the LineChart inside HRLineChartView may not exist until
        // data is bound.
        val line = { activity.findViewById<HRLineChartView>(R.id.linechart)?.getChildAt(0) as? LineChart }
        rule.waitFor { line()?.data != null }
        // The heart rate line spans the whole distance, so its last point must sit at x = 4000
        // within 0.5.
        assertEquals(4000f, line()!!.data.dataSets[0].values.last().x, 0.5f)
    }

    @Test
    fun workoutDetailShowsItsSummaryAndHeartRateAndIsDeletedOnTheServer() {
        // The date and idCr 42 together pick the performed workout; Calendar months count from
        // zero.
        val item = LogbookItem().setDate(GregorianCalendar(2026, 11, 14, 9, 0).time).setIdCr(42)
        val activity = Robolectric.buildActivity(ResultsDetailWorkoutActivity::class.java, ResultsDetailWorkoutActivity.createIntent(rule.context, item)).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // Both the content container and the heart rate chart have to be visible, because the
        // assertions below read from both.
        rule.waitFor { activity.findViewById<View>(com.solnotor.mywellness.R.id.container).visibility == View.VISIBLE && activity.findViewById<View>(com.solnotor.mywellness.R.id.hrWorkoutChart).visibility == View.VISIBLE }
        assertEquals(listOf("Strength circuit", "Felt good", "Good"), listOf(text(com.solnotor.mywellness.R.id.description), text(com.solnotor.mywellness.R.id.notes),
            (activity.findViewById<LinearLayout>(com.solnotor.mywellness.R.id.effectivenessView).getChildAt(3) as TextView).text.toString()))
        assertEquals(2, activity.findViewById<LinearLayout>(com.solnotor.mywellness.R.id.exerciseContainer).childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.solnotor.mywellness.R.id.showMoreButton).visibility)
        // The heart rate line's last sample sits at x = 70, and the right info box's top label
        // reads 137 bpm.
        val points = (activity.findViewById<HRLineChartView>(com.solnotor.mywellness.R.id.hrLineChart).getChildAt(0) as LineChart).data.dataSets[0].values
        assertEquals(70f, points.last().x, 0.01f)
        assertEquals("137 bpm", activity.findViewById<View>(com.solnotor.mywellness.R.id.hrInfoBox).findViewById<View>(com.solnotor.mywellness.R.id.hrBoxInfo_right).findViewById<TextView>(com.solnotor.mywellness.R.id.hrInfoBoxTopLabel).text.toString())
        // The workout's heart rate bars have five zones here, against three for the single cardio
        // activity in the next test.
        assertEquals(5, (activity.findViewById<HRBarChartView>(com.solnotor.mywellness.R.id.hrBarChart).getChildAt(0) as RecyclerView).adapter!!.itemCount)

        activity.findViewById<View>(com.solnotor.mywellness.R.id.delete).performClick()
        // Idling the main looper lets the confirmation dialog show before it is read from
        // ShadowDialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitFor { activity.isFinishing }
        // The Activity finishes with result code 99, which the history list passes back in
        // HistoryScreenTest. The deletion also shows a toast and removes the idCr 42 row.
        assertEquals(99, shadowOf(activity).resultCode)
        assertEquals(activity.getString(com.solnotor.mywellness.R.string.workout_deleted), ShadowToast.getTextOfLatestToast())
        // idCr is compared with the Int 42, so the server row must hold it as an Int.
        assertTrue(rule.server.table("performedWorkouts").none { it["idCr"] == 42 })
    }

    @Test
    fun aWorkoutsCardioActivityShowsItsHeartRateChart() {
        val item = LogbookItem().setDate(GregorianCalendar(2026, 11, 9, 18, 0).time).setIdCr(43)
        val detail = Robolectric.buildActivity(ResultsDetailWorkoutActivity::class.java, ResultsDetailWorkoutActivity.createIntent(rule.context, item)).setup().get()
        rule.waitFor { detail.findViewById<View>(com.solnotor.mywellness.R.id.container).visibility == View.VISIBLE }
        // The show-more button starts the physical activities screen with a plain start, not for a
        // result.
        detail.findViewById<View>(com.solnotor.mywellness.R.id.showMoreButton).performClick()
        val activity = Robolectric.buildActivity(WorkoutSessionPhysicalActivitiesActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // Waiting for hrInfoBox to exist means the activity list and heart rate views have been
        // built.
        rule.waitFor { activity.findViewById<View>(com.solnotor.mywellness.R.id.hrInfoBox) != null }
        assertEquals("Treadmill", (activity.findViewById<LinearLayout>(com.solnotor.mywellness.R.id.physical_activities).getChildAt(0) as TextView).text.toString())
        val box = activity.findViewById<View>(com.solnotor.mywellness.R.id.hrInfoBox)
        // The left and right info boxes read 138 bpm and 156 bpm for this cardio activity.
        assertEquals(listOf("138 bpm", "156 bpm"), listOf(com.solnotor.mywellness.R.id.hrBoxInfo_left, com.solnotor.mywellness.R.id.hrBoxInfo_right)
            .map { box.findViewById<View>(it).findViewById<TextView>(com.solnotor.mywellness.R.id.hrInfoBoxTopLabel).text.toString() })
        assertEquals(3, (activity.findViewById<HRBarChartView>(com.solnotor.mywellness.R.id.hrBarChart).getChildAt(0) as RecyclerView).adapter!!.itemCount)
    }
}
