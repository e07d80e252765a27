/*
 * Makes MeasurementSystemType here another name for the shared user model type.
 */
package com.solnotor.mywellness.core.android.data.model

typealias MeasurementSystemType = com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
