package com.solnotor.mywellness.sync

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solnotor.mywellness.hr.HrLoader
import com.solnotor.mywellness.sdk.android.tg_workout_engine.sync.WorkoutSessionSync
import com.solnotor.sdk.btleheartrate.BleHeartRatePathPoint
import kotlin.concurrent.thread

/** Background changes of the user's performed workouts, against the server. */
object SyncManager {

    /** Deletes the workout [idCr]; the outcome is broadcast as ACTION_DELETE_PERFORMED_WORKOUT with ARGS_RESULT. */
    fun deletePerformedWorkout(context: Context, idCr: Int) {
        val app = context.applicationContext
        thread {
            val deleted = WorkoutSessionSync.call(app, "DeletePerformedWorkout", "idCr" to idCr) == true
            if (deleted) WorkoutSessionSync.forget(idCr)
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("ACTION_DELETE_PERFORMED_WORKOUT").putExtra("ARGS_RESULT", deleted))
        }
    }

    /**
     * Downloads the heart rate of the workout [idCr] of the day [partitionDate] for its loaders,
     * which see it syncing meanwhile; unless [force], a synced one is not downloaded again.
     */
    fun downloadHeartRate(context: Context, idCr: Int, partitionDate: Int, force: Boolean) {
        val key = HrLoader.key(idCr, partitionDate)
        if (!force && HrLoader.session(key)?.synced == true) return
        HrLoader.store(key, HrLoader.Session(emptyList(), null, true, false))
        val app = context.applicationContext
        thread {
            val points = (WorkoutSessionSync.call(app, "GetWorkoutHeartRate", "idCr" to idCr, "partitionDate" to partitionDate) as? List<*>).orEmpty()
                .map { it as Map<*, *> }
                .map { BleHeartRatePathPoint().apply { hrValue = (it["hrValue"] as Number).toInt(); duration = (it["duration"] as Number).toLong() } }
            HrLoader.store(key, HrLoader.Session(points, null, false, true))
        }
    }
}
