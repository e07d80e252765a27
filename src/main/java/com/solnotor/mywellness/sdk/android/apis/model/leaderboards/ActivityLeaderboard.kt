package com.solnotor.mywellness.sdk.android.apis.model.leaderboards

/** The ranking of one race (activity challenge). */
data class ActivityLeaderboard(
    val raceId: String? = null,
    val entries: List<Entry>? = null
) {
    data class Entry(val position: Int? = null, val userName: String? = null, val value: Double? = null)
}
