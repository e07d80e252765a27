/*
 * Holds one facility record for Moshi to read from and write to JSON. Every property is a mutable
 * var that defaults to null, zero or false, so an object can be built when JSON keys are missing.
 * Each @Json name matches its property name. The three read-only properties at the end just return
 * id, name and doNotJoinUsers.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Facility(
    @Json(name = "id")
    var id: String? = null,
    @Json(name = "chainId")
    var chainId: String? = null,
    @Json(name = "facilityType")
    var facilityType: String? = null,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "distanceInKm")
    var distanceInKm: Int = 0,
    @Json(name = "email")
    var email: String? = null,
    @Json(name = "iso2CountryName")
    var iso2CountryName: String? = null,
    @Json(name = "latitude")
    var latitude: Double = 0.0,
    @Json(name = "longitude")
    var longitude: Double = 0.0,
    @Json(name = "website")
    var website: String? = null,
    @Json(name = "city")
    var city: String? = null,
    @Json(name = "address")
    var address: String? = null,
    @Json(name = "zipCode")
    var zipCode: String? = null,
    @Json(name = "isDemo")
    var isDemo: Boolean = false,
    @Json(name = "logo")
    var logo: String? = null,
    @Json(name = "stateProvince")
    var stateProvince: String? = null,
    @Json(name = "doNotJoinUsers")
    var doNotJoinUsers: Boolean = false,
) {
    /**
     * These getters read the current var value on every call, so a later assignment to id, name or
     * doNotJoinUsers shows through them.
     */
    val facilityId: String? get() = id
    val facilityName: String? get() = name
    val isDoNotJoinUsers: Boolean get() = doNotJoinUsers
}
