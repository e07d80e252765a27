package com.solnotor.mywellness.sdk.android.apis.model.cms

/** Searches the equipment of a facility by name. */
data class SearchEquipmentRequest(
    val facilityId: String? = null,
    val text: String? = null
)
