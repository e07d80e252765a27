package com.solnotor.mywellness.sdk.android.common.model

/**
 * A unit with its symbol (toString) and its size in the base unit of its kind: cm for lengths, kg
 * for weights, seconds for times, min/km for paces.
 */
enum class MeasurementUnitTypes(private val symbol: String, val baseValue: Double) {
    Cm("cm", 1.0),
    Meter("m", 100.0),
    Km("km", 100_000.0),
    Mile("mi", 160_934.4),
    Feet("ft", 30.48),
    Inches("in", 2.54),
    Kg("kg", 1.0),
    Lbs("lbs", 0.45359237),
    Sec("s", 1.0),
    MinKm("min/km", 1.0);

    override fun toString() = symbol
}
