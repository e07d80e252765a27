/*
 * Wraps an inflated workout result layout. The val fields are looked up once when the binding is
 * built, and the var properties push each assigned value into the view with the matching id. The
 * layout's own visibility and text stay in force until a property is first assigned, because the
 * false and null initial values never reach the views.
 */
package com.solnotor.mywellness.user.youractivity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ui.chart.hr.bar.HRBarChartView
import com.solnotor.mywellness.ui.chart.hr.box.HRInfoBoxView
import com.solnotor.mywellness.ui.chart.hr.line.HRLineChartView

/** The views of layout activity_results_detail_workout and the values its screen binds into them. */
class ActivityResultsDetailWorkoutBinding(val root: View) {
    /**
     * Every field type is non-null, so an id missing from the layout makes construction throw.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val exerciseContainer: LinearLayout = root.findViewById(R.id.exerciseContainer)
    val showMoreButton: TextView = root.findViewById(R.id.showMoreButton)
    val raceLayout: View = root.findViewById(R.id.raceLayout)
    val effectivenessView: EffectivenessView = root.findViewById(R.id.effectivenessView)
    val date: TextView = root.findViewById(R.id.date)
    val hrTrainingIcon: View = root.findViewById(R.id.hrTrainingIcon)
    val hrWorkoutChartInfo: View = root.findViewById(R.id.hrWorkoutChartInfo)
    val delete: TextView = root.findViewById(R.id.delete)
    val hrWorkoutChart: View = root.findViewById(R.id.hrWorkoutChart)
    val hrLineChart: HRLineChartView = root.findViewById(R.id.hrLineChart)
    val hrInfoBox: HRInfoBoxView = root.findViewById(R.id.hrInfoBox)
    val hrBarChart: HRBarChartView = root.findViewById(R.id.hrBarChart)
    val scheduleButton: TextView = root.findViewById(R.id.scheduleButton)

    private fun text(id: Int, value: String?) {
        root.findViewById<TextView>(id).text = value
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views free their space in the layout.
     */
    private fun show(id: Int, shown: Boolean) {
        root.findViewById<View>(id).visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * Getters return the last assigned value, not the view's current state.
     */
    var loading = false
        set(value) { field = value; show(R.id.loading_view, value) }
    var workoutTitle: String? = null
        set(value) { field = value; text(R.id.workoutTitle, value) }
    var description: String? = null
        set(value) { field = value; text(R.id.description, value) }
    var note: String? = null
        set(value) { field = value; text(R.id.note, value) }
    var notes: String? = null
        set(value) { field = value; text(R.id.notes, value) }
    var showEmptyState = false
        set(value) { field = value; show(R.id.emptyState, value) }
    /**
     * Controls the visibility of the same view held in the showMoreButton field.
     */
    var hasDoneExercise = false
        set(value) { field = value; show(R.id.showMoreButton, value) }
    var visible = false
        set(value) { field = value; show(R.id.container, value) }
    /**
     * Only the schedule button's visibility follows this flag; its text and click handling are set
     * separately.
     */
    var ready = false
        set(value) { field = value; show(R.id.scheduleButton, value) }
}
