package com.solnotor.mywellness.v2.data.facility.local.model

/** A staff member as the storage keeps it; it expires like [FacilityInfo]. */
data class FacilityStaffInfo(
    val staffId: String = "",
    val facilityId: String = "",
    val name: String = "",
    val role: String = "",
    val pictureUrl: String = "",
    val savedAt: Long = System.currentTimeMillis()
) {
    fun isExpired(): Boolean = System.currentTimeMillis() - savedAt > FacilityInfo.CACHE_DURATION_MS
}
