package com.solnotor.mywellness.shared.api.facility.model

/** The facilities found around a position. */
class NearbyFacilities(val facilities: List<ClubSummary>? = null)
