package com.solnotor.mywellness.v2.data.facility.local.model

/**
 * A facility's public profile as the storage keeps it; savedAt is when it was fetched, and the
 * copy expires after [CACHE_DURATION_MS].
 */
data class FacilityInfo(
    val facilityId: String = "",
    val chainId: String = "",
    val name: String = "",
    val city: String = "",
    val country: String = "",
    val street: String = "",
    val description: String = "",
    val contactInfo: String = "",
    val phone: String = "",
    val website: String = "",
    val imageUrl: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val properties: Map<String, String> = emptyMap(),
    val isPrivacyAccepted: Boolean = false,
    val savedAt: Long = System.currentTimeMillis()
) {
    val id: String get() = facilityId
    val logoUrl: String get() = imageUrl.orEmpty()

    /** A chain's own record carries its id as chain id. */
    fun isChain(): Boolean = chainId.isNotBlank() && chainId == facilityId

    fun isExpired(): Boolean = System.currentTimeMillis() - savedAt > CACHE_DURATION_MS

    /** Whether the member works at this facility (the "isEmployee" property of its settings). */
    fun isEmployee(): Boolean = properties["isEmployee"] == "true"

    companion object {
        const val CACHE_DURATION_MS = 60 * 60 * 1000L
    }
}
