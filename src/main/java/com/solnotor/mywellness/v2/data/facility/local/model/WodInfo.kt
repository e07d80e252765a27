package com.solnotor.mywellness.v2.data.facility.local.model

/** A workout of the day, as the storage keeps it. */
data class WodInfo(
    val eventId: String = "",
    val name: String = "",
    val description: String = "",
    val startDate: String = "",
    val savedAt: Long = System.currentTimeMillis()
) {
    fun isExpired(): Boolean = System.currentTimeMillis() - savedAt > FacilityInfo.CACHE_DURATION_MS
}
