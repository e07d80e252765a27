package com.solnotor.mywellness.data.remote.challenges.model

/** A challenge as its card shows it: texts, picture, participants and places. */
class TeamStanding(
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val participantCount: Int? = null,
    val joinedPlaces: Int? = null,
    val maxPlaces: Int? = null,
    @get:JvmName("isFeatured") val featured: Boolean? = null,
)
