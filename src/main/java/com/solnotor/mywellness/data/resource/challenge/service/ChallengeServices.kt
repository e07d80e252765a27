/*
 * Groups the challenge requests into three BaseClient subclasses, each built for one target id
 * that goes to BaseClient in fourth place: a challenge id for ChallengeService and
 * ChallengeTeamService, and a user id for UserChallengeService. Every method hands its request to
 * BaseClient.execute and returns what execute returns, so the request's own path and result class
 * decide the call. A caller builds a request, sets its parameters, then passes it to the service
 * whose target fits. ChallengeTeamService accepts a nullable context but throws
 * NullPointerException while it is being built if that context is null.
 */
package com.solnotor.mywellness.data.resource.challenge.service

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.resource.challenge.request.challenge.input.ChallengeDetailRequest
import com.solnotor.mywellness.data.resource.challenge.request.challenge.input.ChallengeStandingsRequest
import com.solnotor.mywellness.data.resource.challenge.request.team.input.TeamDetailRequest
import com.solnotor.mywellness.data.resource.challenge.request.user.input.ChallengePositionRequest
import com.solnotor.mywellness.data.resource.challenge.request.user.input.JoinChallengeRequest
import com.solnotor.mywellness.data.resource.challenge.request.user.input.LeaveChallengeRequest
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration

/** Calls about one challenge (the target). */
class ChallengeService(context: Context, config: BaseClientConfiguration, key: String?, challengeId: String?, account: Account?) :
    BaseClient(context, config, key, challengeId, account) {
    fun getChallengeDetail(request: ChallengeDetailRequest) = execute(request)
    fun getStandings(request: ChallengeStandingsRequest) = execute(request)
}

/** Calls about the challenges of one user (the target). */
class UserChallengeService(context: Context, config: BaseClientConfiguration, key: String?, userId: String?, account: Account?) :
    BaseClient(context, config, key, userId, account) {
    fun getChallengePosition(request: ChallengePositionRequest) = execute(request)
    fun joinChallenge(request: JoinChallengeRequest) = execute(request)
    fun leaveChallenge(request: LeaveChallengeRequest) = execute(request)
}

/** Calls about the teams of one challenge (the target). */
class ChallengeTeamService(context: Context?, config: BaseClientConfiguration, key: String?, challengeId: String?, account: Account?) :
    BaseClient(context!!, config, key, challengeId, account) {
    /**
     * The team name, page and page size come from the request; the challenge comes from this
     * service's target id.
     */
    fun getTeam(request: TeamDetailRequest) = execute(request)
}
