package com.solnotor.mywellness.sdk.android.core.model

/** The facility type that a facility search is limited to. */
enum class FacilityFilter { Club, Studio }
