package com.solnotor.mywellness.v2.data.facility.local.entity

/** Whether the selected facility can still be used, as checked against the server. */
class FacilityStatus(val facilityId: String, val isValid: Boolean)
