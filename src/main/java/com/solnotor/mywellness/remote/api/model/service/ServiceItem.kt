package com.solnotor.mywellness.remote.api.model.service

/** A free period of a service (from startTime, epoch ms, minutes long), with the staff who can give it in that period. */
class ServiceItem(val staffIds: List<String>? = null, val durationMinutes: Int = 0, val startTime: Long = 0)
