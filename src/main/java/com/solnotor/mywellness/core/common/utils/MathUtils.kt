package com.solnotor.mywellness.core.common.utils

object MathUtils {
    /** The value, or [min] when the value is below it. */
    fun atLeast(value: Double, min: Double): Double = if (value < min) min else value
}
