/*
 * When loading starts, the loader registers a listener with WorkoutSessionSync and reads the kept
 * session in the background. When the sync reports this idCr, it loads again. Reset removes the
 * listener.
 */
package com.solnotor.mywellness.sdk.android.tg_workout_engine.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.loader.content.AsyncTaskLoader
import com.solnotor.mywellness.sdk.android.tg_workout_engine.sync.WorkoutSessionSync
import com.solnotor.mywellness.services.api.training.model.PerformedWorkout

/** Loads the kept performed workout [idCr]; it loads again once the workout is downloaded. */
class WorkoutSessionLoader(context: Context, private val sessionId: String?, private val id: Long, private val idCr: Int) :
    AsyncTaskLoader<WorkoutSessionLoader.Result>(context) {

    class WorkoutSession(val performedWorkout: PerformedWorkout)

    class Result(val workoutSession: WorkoutSession?)

    /**
     * Sync listeners can run on the download thread, so onContentChanged is posted to the main
     * thread.
     */
    private val listener: (Int) -> Unit = { changed -> if (changed == idCr) Handler(Looper.getMainLooper()).post { onContentChanged() } }

    override fun onStartLoading() {
        WorkoutSessionSync.listeners.add(listener)
        forceLoad()
    }

    override fun onReset() {
        WorkoutSessionSync.listeners.remove(listener)
    }

    /**
     * The session is null until the workout is downloaded.
     */
    override fun loadInBackground(): Result = Result(WorkoutSessionSync.session(idCr)?.let { WorkoutSession(it) })
}
