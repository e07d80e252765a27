package com.solnotor.mywellness.api.service.common.types

// Value types of the api/service request bodies. Gson writes a constant by its name; the requests
// set none of them, so no constants are listed.
enum class AdvancedProfileCategory
enum class EquipmentGroup
enum class EquipmentMacroGroup
enum class EquipmentType
enum class JustThisOption
enum class MuscleGroup
enum class SortOrder
