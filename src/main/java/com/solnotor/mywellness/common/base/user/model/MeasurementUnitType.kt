/*
 * Names the SDK MeasurementUnitTypes, plural, as MeasurementUnitType in this package.
 */
package com.solnotor.mywellness.common.base.user.model

typealias MeasurementUnitType = com.solnotor.mywellness.sdk.android.common.model.MeasurementUnitTypes
