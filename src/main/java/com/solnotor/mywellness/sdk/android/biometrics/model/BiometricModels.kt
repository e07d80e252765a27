package com.solnotor.mywellness.sdk.android.biometrics.model

/** The kinds of heart-rate measurement. */
enum class HeartRateType { Resting, Max }

class BiometricMeasurementDto(val type: HeartRateType? = null, val value: Double = 0.0, val date: String? = null)
