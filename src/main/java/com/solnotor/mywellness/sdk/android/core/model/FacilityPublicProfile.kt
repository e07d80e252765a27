package com.solnotor.mywellness.sdk.android.core.model

/**
 * A facility's public profile and settings; properties holds the facility's named settings, such
 * as "mwc_openingtimes" (a JSON array of DayDescription/TimeDescription entries).
 */
class FacilityPublicProfile(
    val id: String = "",
    val chainId: String? = null,
    val name: String? = null,
    val city: String? = null,
    val country: String? = null,
    val address: String? = null,
    val description: String? = null,
    val contactInfo: String? = null,
    val phone: String? = null,
    val website: String? = null,
    val logo: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val properties: Map<String, String>? = null
)
