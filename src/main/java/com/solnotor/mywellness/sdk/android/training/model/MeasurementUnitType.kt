package com.solnotor.mywellness.sdk.android.training.model

/** The unit a measured value is given in. */
enum class MeasurementUnitType { Sec, Meter, Km, Mile, MinKm }
