/*
 * Makes MeasurementUnitType here another name for the SDK's MeasurementUnitTypes.
 */
package com.solnotor.mywellness.core.android.data.model

typealias MeasurementUnitType = com.solnotor.mywellness.sdk.android.common.model.MeasurementUnitTypes
