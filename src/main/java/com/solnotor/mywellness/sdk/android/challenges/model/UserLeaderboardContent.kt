package com.solnotor.mywellness.sdk.android.challenges.model

class LeaderboardEntryDto(val position: Int? = null, val userId: String? = null, val name: String? = null, val value: Double? = null)

/** A page of a facility leaderboard and the user's position in it. */
class UserLeaderboardContent(val position: Int? = null, val entries: List<LeaderboardEntryDto>? = null)
