package com.solnotor.mywellness.shared.api.facility.service.details.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.shared.api.facility.model.Period
import com.solnotor.mywellness.shared.api.facility.model.WorkoutOfTheDay
import com.solnotor.mywellness.shared.api.facility.model.WorkoutType

/** The workouts of the day of the facility that the client targets, offset days from today. */
class WorkoutOfTheDayRequest : ServiceRequest<WorkoutOfTheDay>("workoutOfTheDay", WorkoutOfTheDay::class.java) {
    fun setPeriod(period: Period) = param("period", period.name)
    fun setType(type: WorkoutType) = param("type", type.name)
    fun setOffset(offset: Int) = param("offset", offset)
}
