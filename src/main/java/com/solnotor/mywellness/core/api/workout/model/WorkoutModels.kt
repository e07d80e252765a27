package com.solnotor.mywellness.core.api.workout.model

/** How hard a generated workout is. */
enum class Intensity { Low, Medium, High }

/** One measured value of a performed activity, e.g. "Duration" 1800 or "Distance" 5000. */
data class ActivityProperty(val name: String = "", val value: Double = 0.0)
