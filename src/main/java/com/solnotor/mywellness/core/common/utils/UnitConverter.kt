package com.solnotor.mywellness.core.common.utils

import kotlin.math.roundToLong

/** Conversions for step activities read from health stores (SI units unless named). */
object UnitConverter {
    /** Oxygen cost of walking at rest, ml/kg/min, and per metre a minute of speed (ACSM walking equation). */
    private const val RESTING_VO2 = 3.5
    private const val VO2_PER_METRE_PER_MINUTE = 0.1
    /** kcal per litre of oxygen. */
    private const val KCAL_PER_LITRE_O2 = 5.0
    /** Metabolic equivalent of moderate walking. */
    private const val WALKING_MET = 3.5

    /** A height in metres; values above 3 are taken as centimetres. */
    fun toMeters(height: Double): Double = if (height > 3) height / 100 else height

    /** Comfortable walking speed in m/s for a height in metres (about 0.75 × height per second). */
    fun calculateSpeed(heightMeters: Double): Double = heightMeters * 0.75

    /** kcal spent walking [distance] metres at [speed] m/s for [weight] kg (ACSM walking equation). */
    fun calculateCalories(speed: Double, distance: Int, weight: Double): Float {
        if (speed <= 0 || distance <= 0) return 0f
        val metresPerMinute = speed * 60
        val minutes = distance / metresPerMinute
        val vo2 = VO2_PER_METRE_PER_MINUTE * metresPerMinute + RESTING_VO2
        return (vo2 * weight / 1000 * KCAL_PER_LITRE_O2 * minutes).toFloat()
    }

    /** Seconds of moderate walking that spend [calories] kcal for [weight] kg. */
    fun calculateDuration(calories: Float, weight: Double): Double =
        calories / (WALKING_MET * weight) * 3600

    /** m/s to km/h. */
    fun convertSpeed(speed: Float): Double = speed * 3.6

    fun convertSpeed(speed: Double): Double = speed * 3.6

    /** km/h to minutes per kilometre; 0 for no speed. */
    fun speedToPace(kilometersPerHour: Double): Double = if (kilometersPerHour > 0) 60 / kilometersPerHour else 0.0

    /** kcal as the energy of a 70 kg person: the value scaled by 70 / [weightKg]. */
    fun convertCalories(calories: Float, weightKg: Double): Double = calories * 70.0 / weightKg

    /** Rounded to two decimals. */
    fun round(value: Double): Double = (value * 100).roundToLong() / 100.0
}
