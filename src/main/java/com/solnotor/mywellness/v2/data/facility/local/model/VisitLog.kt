package com.solnotor.mywellness.v2.data.facility.local.model

/** The user's visits to a facility. */
data class VisitLog(val facilityId: String = "", val visits: List<String> = emptyList())
