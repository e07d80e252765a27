package com.solnotor.mywellness.shared.core.user.model

/** The units a user sees: metric (cm, kg, km) or US standard (ft/in, lbs, miles); _Undefined is unset. */
enum class MeasurementSystemType { Metric, UsStandard, _Undefined }
