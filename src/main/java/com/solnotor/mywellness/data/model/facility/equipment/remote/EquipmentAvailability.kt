package com.solnotor.mywellness.data.model.facility.equipment.remote

/** How many machines of one kind of equipment of a facility are free now, of how many. */
data class EquipmentAvailability(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val availableCount: Int? = null,
    val totalCount: Int? = null
)
