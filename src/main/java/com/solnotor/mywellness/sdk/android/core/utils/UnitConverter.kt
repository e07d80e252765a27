package com.solnotor.mywellness.sdk.android.core.utils

import kotlin.math.roundToLong

/** Converts speeds, paces and lengths between the units the app shows. */
object UnitConverter {

    /** Rounded to two decimals. */
    @JvmStatic fun round(value: Double): Double = (value * 100).roundToLong() / 100.0

    /** Metres per second to kilometres per hour. */
    @JvmStatic fun convertSpeed(metersPerSecond: Double): Double = metersPerSecond * 3.6

    /** Kilometres per hour to minutes per kilometre; 0 for no speed. */
    @JvmStatic fun speedToPace(kilometersPerHour: Double): Double = if (kilometersPerHour > 0) 60 / kilometersPerHour else 0.0

    /** Centimetres to metres. */
    @JvmStatic fun toMeters(centimeters: Double): Double = centimeters / 100
}
