/*
 * Makes MeasurementSystemType here another name for the shared core MeasurementSystemType type.
 */
package com.solnotor.mywellness.common.base.user.model

typealias MeasurementSystemType = com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
