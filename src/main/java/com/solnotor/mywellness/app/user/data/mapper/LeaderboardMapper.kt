/*
 * Turns leaderboard entries from the challenges API into local LeaderboardEntry rows, one per
 * item, in the same order.
 */
package com.solnotor.mywellness.app.user.data.mapper

import com.solnotor.mywellness.sdk.android.challenges.model.LeaderboardEntryDto
import com.solnotor.mywellness.v2.data.user.local.entity.LeaderboardEntry

/**
 * A null position becomes -1. The userId, name and value fields are copied as given.
 */
fun mapLeaderboardEntries(entries: List<LeaderboardEntryDto>): List<LeaderboardEntry> =
    entries.map { LeaderboardEntry(it.position ?: -1, it.userId, it.name, it.value) }
