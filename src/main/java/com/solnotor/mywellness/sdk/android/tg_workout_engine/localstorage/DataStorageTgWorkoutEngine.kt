package com.solnotor.mywellness.sdk.android.tg_workout_engine.localstorage

import android.content.Context
import com.google.gson.Gson

/** An exercise of the workout in progress; [equipmentNAttr] is the equipment a scan names. */
class TgWorkoutExercise(val id: String = "", val name: String? = null, val equipmentNAttr: Int = 0)

class TgWorkout(val id: String = "", val exercises: List<TgWorkoutExercise> = emptyList())

/** The workout engine's local store: the workout in progress, kept as JSON in its preferences. */
class DataStorageTgWorkoutEngine private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("tg_workout_engine", Context.MODE_PRIVATE)

    var currentWorkout: TgWorkout?
        get() = preferences.getString(KEY_CURRENT_WORKOUT, null)?.let { Gson().fromJson(it, TgWorkout::class.java) }
        set(value) = preferences.edit().putString(KEY_CURRENT_WORKOUT, value?.let { Gson().toJson(it) }).apply()

    companion object {
        private const val KEY_CURRENT_WORKOUT = "current_workout"

        fun newInstance(context: Context) = DataStorageTgWorkoutEngine(context.applicationContext)
    }
}
