/*
 * Exposes the service common HeartRateType under this model package unchanged.
 */
package com.solnotor.mywellness.shared.core.model.common

typealias HeartRateType = com.solnotor.mywellness.api.service.common.types.HeartRateType
