package com.solnotor.mywellness.sdk.android.tg_workout_engine.sync

import android.content.Context
import com.google.gson.GsonBuilder
import com.solnotor.mywellness.data.resource.util.MyWellnessClient
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.services.api.training.model.PerformedWorkout
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.concurrent.thread

/** Downloads the user's performed workouts and keeps them for the loaders that show them. */
object WorkoutSessionSync {
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
    private val sessions = ConcurrentHashMap<Int, PerformedWorkout>()
    internal val listeners = CopyOnWriteArraySet<(Int) -> Unit>()

    /** A legacy operation with its parameters; its output is read as plain JSON values. */
    private class Operation(name: String, values: Map<String, Any?>) : ServiceRequest<Any>(name, Any::class.java) {
        init {
            params.putAll(values)
        }
    }

    /** The output of the legacy [operation] for the signed-in user, null when it fails. */
    internal fun call(context: Context, operation: String, vararg values: Pair<String, Any?>): Any? = runCatching {
        BaseClient(context, MyWellnessClient.getInstance(), null, null).execute(Operation(operation, mapOf(*values))).data
    }.getOrNull()

    fun session(idCr: Int): PerformedWorkout? = sessions[idCr]

    internal fun forget(idCr: Int) {
        sessions.remove(idCr)
    }

    /** Downloads the workout [idCr] of the day [partitionDate] in the background; its loaders then load again. */
    fun downloadWorkoutSession(context: Context, idCr: Int, partitionDate: Int) {
        val app = context.applicationContext
        thread {
            call(app, "GetWorkoutSession", "idCr" to idCr, "partitionDate" to partitionDate)?.let {
                sessions[idCr] = gson.fromJson(gson.toJsonTree(it), PerformedWorkout::class.java)
                listeners.forEach { listener -> listener(idCr) }
            }
        }
    }
}
