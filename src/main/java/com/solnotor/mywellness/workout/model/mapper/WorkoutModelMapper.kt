package com.solnotor.mywellness.workout.model.mapper

import com.solnotor.mywellness.sdk.android.tg_workout_engine.localstorage.TgWorkout
import com.solnotor.mywellness.workout.model.WorkoutExercise

/** A workout as the screens use it: its exercises in order, each with the equipment it runs on. */
class WorkoutModel(val steps: List<Step>) {
    class Step(val exercise: WorkoutExercise, val equipmentNAttr: Int)
}

object WorkoutModelMapper {
    fun toModel(workout: TgWorkout) = WorkoutModel(workout.exercises.map { WorkoutModel.Step(WorkoutExercise(it.id, it.name), it.equipmentNAttr) })
}
