package com.solnotor.mywellness.facility

import android.content.Context
import android.location.Location
import com.solnotor.mywellness.R
import com.solnotor.mywellness.shared.api.facility.model.ClubSummary

/** Distances to facilities and their texts, and facility type labels. */
object FacilityTextFormatter {

    /** Meters from the location to the club. */
    fun distanceBetween(location: Location, club: ClubSummary): Float =
        FloatArray(1).also { Location.distanceBetween(location.latitude, location.longitude, club.latitude, club.longitude, it) }[0]

    /** "850 m" below one kilometer, else "1.2 km". */
    fun formatDistance(context: Context, meters: Int): String =
        if (meters < 1000) context.getString(R.string.facility_distance_m, meters)
        else context.getString(R.string.facility_distance_km, meters / 1000f)

    /** A facility type name as words: "PrivateClub" gives "Private Club". */
    fun format(facilityType: String?): String = facilityType.orEmpty().replace(Regex("(?<=[a-z])(?=[A-Z])"), " ")
}
