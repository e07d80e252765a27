package com.solnotor.mywellness.v2.data.user.local.entity.metric

import com.solnotor.mywellness.api.service.common.types.HeartRateType

/** A measured property of an activity (moves, calories, duration, heart rate...). */
data class ActivityMetric(val type: HeartRateType?, val value: Double?, val unit: String?) {
    fun type() = type

    fun value() = value ?: 0.0

    fun unit() = unit
}
