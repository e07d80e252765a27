package com.solnotor.mywellness.sdk.android.apis.model.leaderboards

import com.solnotor.mywellness.sdk.android.challenges.model.LeaderboardEntryDto

/** The leaderboard of one race. */
class ActivityLeaderboard(val raceId: String? = null, val entries: List<LeaderboardEntryDto>? = null)
