/*
 * Loads the current workout on the IO dispatcher, turns it into a Workout and its display form,
 * and lists it with an info row first and one row per exercise after it. The index from
 * WorkoutOptions travels as the "index" extra and chooses both the highlighted exercise and the
 * scroll position.
 */
package com.solnotor.mywellness.workout.activity.workout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.training.remote.api.TrainingApi
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.binding.ExerciseItemBinding
import com.solnotor.mywellness.binding.ExercisesScreenBinding
import com.solnotor.mywellness.binding.WorkoutInfoBinding
import com.solnotor.mywellness.core.api.training.model.WorkoutDetails
import com.solnotor.mywellness.core.api.training.model.WorkoutType
import com.solnotor.mywellness.data.remote.workouts.model.SessionInfo
import com.solnotor.mywellness.data.training.workout.model.DisplayWorkout
import com.solnotor.mywellness.data.training.workout.model.Workout
import com.solnotor.mywellness.data.training.workout.model.WorkoutActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.tg_workout_engine.localstorage.DataStorageTgWorkoutEngine
import com.solnotor.mywellness.sdk.android.tg_workout_engine.localstorage.TgWorkout
import com.solnotor.mywellness.sdk.android.tg_workout_engine.localstorage.TgWorkoutExercise
import com.solnotor.mywellness.v2.utils.AppUtils
import com.solnotor.mywellness.workout.model.WorkoutExercise
import com.solnotor.mywellness.x.workoutdisplay.toDisplayWorkout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The member's workout session at the selected facility: the one kept in the workout engine's
 * store, else a new one that the training service creates; read with fetchWorkout and shown through
 * the workout display, its info first, then its exercises with the one at [WorkoutOptions.index]
 * selected.
 */
class CurrentWorkoutSessionActivity : BaseActivity() {
    class WorkoutOptions {
        /**
         * Counts exercises from 0; the info row is not counted.
         */
        var index: Int = 0
    }

    companion object {
        /**
         * Only index is passed on, as the "index" extra.
         */
        fun openCurrentWorkout(context: Context, options: WorkoutOptions) =
            context.startActivity(Intent(context, CurrentWorkoutSessionActivity::class.java).putExtra("index", options.index))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ExercisesScreenBinding>(this, R.layout.activity_exercises_screen)
        setupToolbar(binding.toolbar, true, true, true)
        setTitle(R.string.current_workout_title)
        // The progress container stays visible until a workout arrives; on failure it is left
        // shown behind the generic error.
        binding.progressBarContainer.visibility = android.view.View.VISIBLE
        lifecycleScope.launch {
            // A null result, from any failed call in loadWorkout, ends the coroutine before the
            // list is built.
            val details = withContext(Dispatchers.IO) { loadWorkout() } ?: return@launch showGenericError(true)
            binding.progressBarContainer.visibility = android.view.View.GONE
            // Missing physical activities count as an empty list, which gives zero exercises and
            // only the info row.
            val activities = details.physicalActivities.orEmpty()
            // Each WorkoutActivity takes the physical activity's id both as its id and as its
            // physicalActivityId.
            val workout = Workout(id = details.id, name = details.name, exercisesText = getString(R.string.workout_exercises_count, activities.size),
                activities = activities.map { WorkoutActivity(name = it.name, physicalActivityId = it.id, id = it.id) })
            val index = intent.getIntExtra("index", 0)
            binding.exercisesList.layoutManager = LinearLayoutManager(this@CurrentWorkoutSessionActivity)
            binding.exercisesList.adapter = WorkoutAdapter(workout, workout.toDisplayWorkout(), index)
            // Row 0 is the info row, so exercise i sits at adapter position i + 1; an index of 2
            // scrolls to position 3.
            binding.exercisesList.scrollToPosition(index + 1)
        }
    }

    /**
     * Makes blocking network calls, so it is called only from the IO dispatcher. It returns null
     * when neither the stored workout nor a newly created session can be fetched.
     */
    private fun loadWorkout(): WorkoutDetails? {
        val facilityId = FacilityUtils.SELECTED_FACILITY_ID
        val api = TrainingApi(this, AppUtils)
        val storage = DataStorageTgWorkoutEngine.newInstance(this)
        // Yields the response body only for ApiSuccessResponse and null for anything else.
        fun fetch(id: String) = (api.fetchWorkout(id, facilityId) as? ApiSuccessResponse)?.body
        // A stored workout is fetched by its id. If none is stored, or that fetch gives null, the
        // run block creates a new session instead.
        return storage.currentWorkout?.let { fetch(it.id) } ?: run {
            // The new session has type Free at the selected facility; the remaining arguments are
            // passed exactly as written.
            val session = (api.createWorkoutSession(facilityId, WorkoutType.Free, null, null, null, 1, 0) as? ApiSuccessResponse)?.body
            // Only a session whose details load is stored, as a TgWorkout holding each activity's
            // id and name, so the next call fetches it instead of creating another.
            session?.let { fetch(it.id) }?.also { details ->
                storage.currentWorkout = TgWorkout(details.id, details.physicalActivities.orEmpty().map { TgWorkoutExercise(it.id, it.name) })
            }
        }
    }

    /** The workout's info (WorkoutInfoBinding), then one row (ExerciseItemBinding) per exercise. */
    private class WorkoutAdapter(private val workout: Workout, private val display: DisplayWorkout, private val selected: Int) :
        RecyclerView.Adapter<WorkoutAdapter.Holder>() {
        /**
         * The holder accepts any binding; onBindViewHolder tells the two kinds apart by their
         * class.
         */
        class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * One info row plus one row per display activity, so three exercises give four rows.
         */
        override fun getItemCount() = display.activities.size + 1

        /**
         * The layout id doubles as the view type, so onCreateViewHolder inflates it directly.
         */
        override fun getItemViewType(position: Int) = if (position == 0) R.layout.view_workout_info else R.layout.item_workout_exercise

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The binding's class decides the branch: view_workout_info gives a WorkoutInfoBinding
            // and item_workout_exercise gives an ExerciseItemBinding.
            when (val binding = holder.binding) {
                is WorkoutInfoBinding -> {
                    binding.setWorkout(workout)
                    // The session info pairs the display workout's name with the exercise-count
                    // text built in onCreate.
                    binding.setSession(SessionInfo(display.name, workout.exercisesText))
                }
                is ExerciseItemBinding -> {
                    // Subtracting 1 skips the info row, so position 1 binds the first exercise.
                    val activity = display.activities[position - 1]
                    // A missing id becomes an empty string, since WorkoutExercise requires a
                    // non-null id.
                    binding.setExercise(WorkoutExercise(activity.id.orEmpty(), activity.name))
                    // Only the row whose exercise index equals the one from the intent is marked
                    // selected.
                    binding.setSelected(position - 1 == selected)
                    binding.txtViewExTitle.text = activity.name
                }
            }
            // Bindings are applied now rather than on the next frame, so a recycled row never
            // shows the previous row's values.
            holder.binding.executePendingBindings()
        }
    }
}
