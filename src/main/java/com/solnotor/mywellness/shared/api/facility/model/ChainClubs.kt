package com.solnotor.mywellness.shared.api.facility.model

/** The facilities of a chain. */
class ChainClubs(val clubs: List<ClubSummary>? = null)
