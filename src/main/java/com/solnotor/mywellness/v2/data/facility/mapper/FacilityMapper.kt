/*
 * Turns the service's facility, class, workout, staff and club models into the storage's models,
 * and missing text fields become "". No mapping passes savedAt, so each FacilityInfo,
 * FeaturedClassInfo, WodInfo and FacilityStaffInfo is stamped with the time it was mapped, which
 * is when its isExpired starts counting.
 */
package com.solnotor.mywellness.v2.data.facility.mapper

import com.solnotor.mywellness.sdk.android.calendar.model.FeaturedClass
import com.solnotor.mywellness.sdk.android.core.model.FacilityPublicProfile
import com.solnotor.mywellness.sdk.android.core.model.FacilityStaff
import com.solnotor.mywellness.sdk.android.core.model.RemoteCalendarEvent
import com.solnotor.mywellness.sdk.android.core.model.SelectedFacility
import com.solnotor.mywellness.shared.api.facility.model.ClubSummary
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityInfo
import com.solnotor.mywellness.v2.data.facility.local.model.FacilityStaffInfo
import com.solnotor.mywellness.v2.data.facility.local.model.FeaturedClassInfo
import com.solnotor.mywellness.v2.data.facility.local.model.WodInfo

/** Maps the service's facility models to the ones the storage keeps; missing text becomes "". */
object FacilityMapper {

    /**
     * Only the logo keeps its null, as imageUrl. Coordinates pass through unchanged, and null
     * properties become an empty map.
     */
    fun toFacilityInfo(item: FacilityPublicProfile) = FacilityInfo(
        facilityId = item.id,
        chainId = item.chainId.orEmpty(),
        name = item.name.orEmpty(),
        city = item.city.orEmpty(),
        country = item.country.orEmpty(),
        street = item.address.orEmpty(),
        description = item.description.orEmpty(),
        contactInfo = item.contactInfo.orEmpty(),
        phone = item.phone.orEmpty(),
        website = item.website.orEmpty(),
        imageUrl = item.logo,
        latitude = item.latitude,
        longitude = item.longitude,
        properties = item.properties.orEmpty()
    )

    /**
     * Every class gets the facilityId passed in, not one taken from the item.
     */
    fun toFeaturedClassInfoList(items: List<FeaturedClass>, facilityId: String) = items.map {
        FeaturedClassInfo(it.id, facilityId, it.name.orEmpty(), it.description.orEmpty(), it.pictureUrl.orEmpty())
    }

    fun toWodInfoList(items: List<RemoteCalendarEvent>) = items.map {
        WodInfo(it.id, it.name.orEmpty(), it.description.orEmpty(), it.startDate.orEmpty())
    }

    /**
     * The name joins whichever of first and last name are present with a space: "First" and null
     * give "First", and both null give "".
     */
    fun toFacilityStaffInfo(item: FacilityStaff) = FacilityStaffInfo(
        item.id,
        item.facilityId.orEmpty(),
        listOfNotNull(item.firstName, item.lastName).joinToString(" "),
        item.role.orEmpty(),
        item.pictureUrl.orEmpty()
    )

    /**
     * A missing club id becomes "". facilityType, isDisabled, coordinates and logo are passed as
     * they are.
     */
    fun toSelectedFacility(item: ClubSummary) = SelectedFacility(
        facilityId = item.id.orEmpty(),
        name = item.facilityName.orEmpty(),
        chainId = item.chainId.orEmpty(),
        facilityType = item.facilityType,
        isDisabled = item.isDisabled,
        latitude = item.latitude,
        longitude = item.longitude,
        city = item.city.orEmpty(),
        logo = item.logo
    )
}
