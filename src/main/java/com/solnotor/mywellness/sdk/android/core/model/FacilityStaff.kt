package com.solnotor.mywellness.sdk.android.core.model

/** A staff member of a facility. */
class FacilityStaff(
    val id: String = "",
    val facilityId: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val role: String? = null,
    val pictureUrl: String? = null
)
