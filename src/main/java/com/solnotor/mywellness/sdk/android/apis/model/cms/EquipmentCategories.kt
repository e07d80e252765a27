/*
 * Models an equipment search answer as categories, each carrying its facility and the equipment in
 * it by id and name.
 */
package com.solnotor.mywellness.sdk.android.apis.model.cms

/** Equipment found by a search, by category. */
data class EquipmentCategories(
    val categories: List<Category>? = null
) {
    data class Category(val id: String? = null, val name: String? = null, val facilityId: String? = null, val equipments: List<Equipment>? = null)

    data class Equipment(val id: String? = null, val name: String? = null)
}
