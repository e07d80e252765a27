package com.solnotor.mywellness.sdk.android.training.model

typealias MeasurementUnitType = com.solnotor.mywellness.sdk.android.common.model.MeasurementUnitTypes
