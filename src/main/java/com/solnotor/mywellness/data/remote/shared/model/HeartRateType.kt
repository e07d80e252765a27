/*
 * HeartRateType here is the API service's common HeartRateType type.
 */
package com.solnotor.mywellness.data.remote.shared.model

typealias HeartRateType = com.solnotor.mywellness.api.service.common.types.HeartRateType
