package com.solnotor.mywellness.tools.workout.index

import com.solnotor.mywellness.workout.model.mapper.WorkoutModel

object WorkoutIndexHelper {
    /** The position of the first exercise on the equipment [equipmentNAttr], or -1. */
    fun indexOf(workout: WorkoutModel, equipmentNAttr: Int) = workout.steps.indexOfFirst { it.equipmentNAttr == equipmentNAttr }
}
