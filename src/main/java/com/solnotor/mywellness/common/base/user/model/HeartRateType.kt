/*
 * Makes HeartRateType here another name for the API service HeartRateType type.
 */
package com.solnotor.mywellness.common.base.user.model

typealias HeartRateType = com.solnotor.mywellness.api.service.common.types.HeartRateType
