package com.solnotor.mywellness.data.remote.workouts.model

/** The texts and picture of a workout session. */
class SessionInfo(val subtitle: String? = null, val description: String? = null, val imageUrl: String? = null)
