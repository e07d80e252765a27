/*
 * Makes MeasurementSystemTypes another name for the shared MeasurementSystemType, one type.
 */
package com.solnotor.mywellness.sdk.android.common.model

typealias MeasurementSystemTypes = com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
