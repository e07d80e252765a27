package com.solnotor.mywellness.shared.api.facility.model

/** The workouts of the day of a facility for the requested period. */
class WorkoutOfTheDay(val events: List<RemoteCalendarEvent>? = null)

enum class Period { Day, Week, Month }
