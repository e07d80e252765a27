/*
 * Converts facilities between the ClubSummary model and the SDK Facility model. It also builds a
 * one-line address and a map Position from a Facility. The two converters are not exact inverses:
 * distance changes between String and Int, and the type is written to facilityType one way but
 * read back into facilityTypeLabel the other way.
 */
package com.solnotor.mywellness.v2.features.facility.find.map.mapping

import com.solnotor.mywellness.core.app.model.club.ClubSummary
import com.solnotor.mywellness.position.Position
import com.solnotor.mywellness.geo.position.newPosition
import com.solnotor.mywellness.sdk.android.apis.client.core.model.Facility
import com.solnotor.mywellness.shared.facility.detail.type.format.DistanceFormatter
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility

/**
 * If any part is null, joinToString writes the word null in its place. For example, a null state
 * gives "20121 Milan null".
 */
fun Facility.getAddressLine(): String = listOf(zipCode, city, stateProvince).joinToString(" ")

fun ClubSummary.toFacility() = Facility().apply {
    id = this@toFacility.id
    latitude = this@toFacility.latitude
    longitude = this@toFacility.longitude
    iso2CountryName = this@toFacility.iso2CountryName
    // ClubSummary.facilityName maps to Facility.name, and toGeoFacilityItem maps it back the same
    // way.
    name = this@toFacility.facilityName
    address = this@toFacility.address
    chainId = this@toFacility.chainId
    city = this@toFacility.city
    zipCode = this@toFacility.zipCode
    stateProvince = this@toFacility.stateProvince
    website = this@toFacility.website
    email = this@toFacility.email
    // A missing or non-numeric distance falls back to 0
    distanceInKm = runCatching { this@toFacility.distanceInKm.toInt() }.getOrDefault(0)
    logo = this@toFacility.logo
    isDemo = this@toFacility.isDemo
    // A missing type defaults to the PrivateClub name.
    facilityType = this@toFacility.facilityType?.name ?: LocalFacility.ClubType.PrivateClub.name
}

fun Facility.toGeoFacilityItem(): ClubSummary = ClubSummary().also {
    it.id = this@toGeoFacilityItem.id
    it.latitude = this@toGeoFacilityItem.latitude
    it.longitude = this@toGeoFacilityItem.longitude
    it.iso2CountryName = this@toGeoFacilityItem.iso2CountryName
    it.website = this@toGeoFacilityItem.website
    it.facilityName = this@toGeoFacilityItem.name
    it.address = this@toGeoFacilityItem.address
    it.chainId = this@toGeoFacilityItem.chainId
    it.city = this@toGeoFacilityItem.city
    it.zipCode = this@toGeoFacilityItem.zipCode
    it.stateProvince = this@toGeoFacilityItem.stateProvince
    // The website is written to both website and websiteUrl.
    it.websiteUrl = this@toGeoFacilityItem.website
    it.email = this@toGeoFacilityItem.email
    // An Int distance of 12 becomes "12", which toFacility turns back into 12.
    it.distanceInKm = this@toGeoFacilityItem.distanceInKm.toString()
    it.logo = this@toGeoFacilityItem.logo
    it.isDemo = this@toGeoFacilityItem.isDemo
    // The type goes into facilityTypeLabel, and ClubSummary.facilityType is left unset, so
    // toFacility on the result falls back to PrivateClub.
    it.facilityTypeLabel = DistanceFormatter.format(this@toGeoFacilityItem.facilityType)
}

/**
 * Uses only latitude and longitude. Every other field is dropped.
 */
fun Facility.toPoint(): Position = newPosition(latitude = this@toPoint.latitude, longitude = this@toPoint.longitude)
