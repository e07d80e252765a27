/*
 * Makes MeasurementSystemType here the shared user-model MeasurementSystemType.
 */
package com.solnotor.mywellness.lib.core.model.types

typealias MeasurementSystemType = com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType
