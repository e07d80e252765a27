package com.solnotor.mywellness.v2.data.facility.local.model

/** The outcome of changing to or joining a facility. */
data class FacilityChangeResult(
    val facilityId: String = "",
    val facilityName: String = "",
    val isJoined: Boolean = false,
    val isFirstJoin: Boolean = false,
    private val firstAccess: Boolean = false
) {
    fun isFirstAccess(): Boolean = firstAccess
}
