/*
 * Loads one performed workout session through a WorkoutSessionLoader and lists its exercises as
 * text rows, of which the selected one is bold. Selecting a row puts a HeartRateChartFragment for
 * that exercise into the container, or removes the chart already shown when the exercise has no
 * physical activity.
 */
package com.solnotor.mywellness.workout.activity.workout

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.solnotor.mywellness.R
import com.solnotor.mywellness.heartrate.logbook.HeartRateChartFragment
import com.solnotor.mywellness.sdk.android.tg_workout_engine.loader.WorkoutSessionLoader
import com.solnotor.mywellness.services.api.training.model.PerformedExercise

/**
 * The activities of the performed workout session "idCr", opened at the one of "index". A cardio
 * activity, one with a heart-rate analysis, shows it in a HeartRateChartFragment.
 */
class WorkoutSessionPhysicalActivitiesActivity : AppCompatActivity() {
    companion object {
        /**
         * idCr identifies the session to load; index is the exercise selected first.
         */
        fun start(context: Context, index: Int, idCr: Int) = context.startActivity(
            Intent(context, WorkoutSessionPhysicalActivitiesActivity::class.java).putExtra("index", index).putExtra("idCr", idCr)
        )
    }

    private val workoutSessionLoaderCallbacks = object : LoaderManager.LoaderCallbacks<WorkoutSessionLoader.Result> {
        // The loader reads the idCr extra, which falls back to 0 when it is missing.
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<WorkoutSessionLoader.Result> =
            WorkoutSessionLoader(this@WorkoutSessionPhysicalActivitiesActivity, null, 0L, intent.getIntExtra("idCr", 0))

        override fun onLoaderReset(loader: Loader<WorkoutSessionLoader.Result>) {}

        // A null result, session or performed workout leaves the screen unchanged.
        override fun onLoadFinished(loader: Loader<WorkoutSessionLoader.Result>, data: WorkoutSessionLoader.Result?) {
            data?.workoutSession?.performedWorkout?.let {
                findViewById<TextView>(R.id.physical_activities_title).text = it.name
                bind(it.exercises)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_session_physical_activities)
        setTitle(R.string.workout_details_showmore)
        // initLoader reuses an existing loader with id 0, for example after a configuration
        // change, and delivers its last result again.
        LoaderManager.getInstance(this).initLoader(0, null, workoutSessionLoaderCallbacks)
    }

    private fun bind(exercises: List<PerformedExercise>) {
        val list = findViewById<LinearLayout>(R.id.physical_activities)
        // Clearing first keeps the rows from doubling when the loader delivers a result again.
        list.removeAllViews()
        exercises.forEachIndexed { i, exercise ->
            list.addView(TextView(this).apply {
                text = exercise.name
                // The padding values are in pixels, not dp.
                setPadding(48, 32, 48, 32)
                // Each row captures its own position i, so a tap selects that exercise.
                setOnClickListener { select(exercises, i) }
            })
        }
        // An index outside the list bolds no row, and getOrNull then gives null, so any chart
        // already shown is removed.
        select(exercises, intent.getIntExtra("index", 0))
    }

    /** Marks the activity at [index] and shows its heart rate when it has one. */
    private fun select(exercises: List<PerformedExercise>, index: Int) {
        val list = findViewById<LinearLayout>(R.id.physical_activities)
        // This assumes every child is a TextView, as bind creates them; only the row at index
        // becomes bold.
        for (i in 0 until list.childCount) {
            (list.getChildAt(i) as TextView).setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
        }
        val exercise = exercises.getOrNull(index)
        val transaction = supportFragmentManager.beginTransaction()
        val shown = supportFragmentManager.findFragmentById(R.id.physical_activity_container)
        if (exercise?.physicalActivity != null) {
            // replace drops whatever fragment the container held before.
            transaction.replace(R.id.physical_activity_container, HeartRateChartFragment.create(exercise.summary, exercise.physicalActivity))
        } else if (shown != null) {
            // With no physical activity, a chart left from an earlier selection is removed.
            transaction.remove(shown)
        }
        // commit runs asynchronously, so the container changes on a later main-thread pass.
        transaction.commit()
    }
}
