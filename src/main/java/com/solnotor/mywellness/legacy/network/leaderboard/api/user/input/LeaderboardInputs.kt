/*
 * Declares the legacy leaderboard requests; each class names a server operation and the class its
 * data is parsed into. Four of them share LeaderboardsOutput, so a caller reads whichever of its
 * lists the operation fills. Setters store parameters by name through LegacyInput.set and return
 * the request, so calls chain.
 */
package com.solnotor.mywellness.legacy.network.leaderboard.api.user.input

import com.solnotor.mywellness.legacy.network.service.base.LegacyInput
import com.solnotor.mywellness.sdk.android.challenges.model.LeaderboardEntryDto
import com.solnotor.mywellness.sdk.android.challenges.model.UserLeaderboardContent

/** A page of the facility leaderboard (from, limit) and the user's position. */
class MyLeaderboardInput : LegacyInput<UserLeaderboardContent>("MyLeaderboard", UserLeaderboardContent::class.java) {
    /**
     * The facility id goes into the parameter map under facilityId.
     */
    fun setFacilityId(value: String) = set("facilityId", value)
    fun setFrom(value: Int) = set("from", value)
    fun setLimit(value: Int) = set("limit", value)
}

/**
 * Each list defaults to null, so a list the reply leaves out stays null and must be checked before
 * use.
 */
class LeaderboardsOutput(
    val leaderboards: List<LeaderboardEntryDto>? = null,
    val highlights: List<LeaderboardEntryDto>? = null,
    val results: List<LeaderboardEntryDto>? = null
)

class UserLeaderboardsInput : LegacyInput<LeaderboardsOutput>("GetUserLeaderboards", LeaderboardsOutput::class.java) {
    /**
     * Sent under active; the request has no other parameter.
     */
    fun setActive(value: Boolean) = set("active", value)
}

class FacilityLeaderboardsInput : LegacyInput<LeaderboardsOutput>("GetFacilityLeaderboards", LeaderboardsOutput::class.java) {
    fun setFacilityId(value: String) = set("facilityId", value)
    /**
     * Facility boards page by page and pageSize, while MyLeaderboard uses from and limit.
     */
    fun setPage(value: Int) = set("page", value)
    fun setPageSize(value: Int) = set("pageSize", value)
}

class LeaderboardHighlightsInput : LegacyInput<LeaderboardsOutput>("GetLeaderboardHighlights", LeaderboardsOutput::class.java) {
    /**
     * The domain may be null; set stores the null under webDomain as it stores any value.
     */
    fun setWebDomain(value: String?) = set("webDomain", value)
    fun setPage(value: Int) = set("page", value)
    fun setPageSize(value: Int) = set("pageSize", value)
}

class LeaderboardResultsInput : LegacyInput<LeaderboardsOutput>("GetLeaderboardResults", LeaderboardsOutput::class.java) {
    /**
     * Takes the same three parameters as the highlights request; only the operation name differs.
     */
    fun setWebDomain(value: String?) = set("webDomain", value)
    fun setPage(value: Int) = set("page", value)
    fun setPageSize(value: Int) = set("pageSize", value)
}
