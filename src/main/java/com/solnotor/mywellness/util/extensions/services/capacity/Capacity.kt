package com.solnotor.mywellness.util.extensions.services.capacity

import com.solnotor.mywellness.remote.api.model.service.ServiceItem

/** How many sessions of the given length fit into the free periods, counted period by period. */
fun List<ServiceItem>.calculateTotalCapacity(minutes: Int): Int =
    if (minutes <= 0) 0 else sumOf { it.durationMinutes / minutes }
