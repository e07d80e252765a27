package com.solnotor.mywellness.sdk.android.workout.model

/** The server's record of an uploaded physical activity. */
data class PhysicalActivityResult(val id: String? = null, val facilityId: String? = null)
