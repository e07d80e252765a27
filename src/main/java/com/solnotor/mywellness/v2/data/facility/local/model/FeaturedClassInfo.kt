package com.solnotor.mywellness.v2.data.facility.local.model

/** A class that a facility suggests, as the storage keeps it. */
data class FeaturedClassInfo(
    val classId: String = "",
    val facilityId: String = "",
    val name: String = "",
    val description: String = "",
    val pictureUrl: String = "",
    val savedAt: Long = System.currentTimeMillis()
) {
    fun isExpired(): Boolean = System.currentTimeMillis() - savedAt > FacilityInfo.CACHE_DURATION_MS
}
