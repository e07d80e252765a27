/*
 * Makes PhysicalPropertyTypes another name for the common types HeartRateType.
 */
package com.solnotor.mywellness.lib.core.model.types

typealias PhysicalPropertyTypes = com.solnotor.mywellness.api.service.common.types.HeartRateType
