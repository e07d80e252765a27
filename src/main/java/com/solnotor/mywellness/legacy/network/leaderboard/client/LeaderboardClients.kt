package com.solnotor.mywellness.legacy.network.leaderboard.client

import android.content.Context
import com.solnotor.mywellness.legacy.network.leaderboard.api.application.input.LeaderboardTypesInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.FacilityLeaderboardsInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.LeaderboardHighlightsInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.LeaderboardResultsInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.MyLeaderboardInput
import com.solnotor.mywellness.legacy.network.leaderboard.api.user.input.UserLeaderboardsInput
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration

class LeaderboardClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Any?) :
    BaseClient(context, config, key, target, account) {
    fun myLeaderboard(input: MyLeaderboardInput) = execute(input)
    fun getUserLeaderboards(input: UserLeaderboardsInput) = execute(input)
    fun getFacilityLeaderboards(input: FacilityLeaderboardsInput) = execute(input)
    fun getLeaderboardHighlights(input: LeaderboardHighlightsInput) = execute(input)
    fun getLeaderboardResults(input: LeaderboardResultsInput) = execute(input)
}

class LeaderboardAppClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Any?) :
    BaseClient(context, config, key, target, account) {
    fun getLeaderboardTypes(input: LeaderboardTypesInput) = execute(input)
}
