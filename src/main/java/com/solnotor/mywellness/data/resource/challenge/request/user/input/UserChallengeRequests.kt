/*
 * Declares the challenge requests made for a user. Each names its endpoint path and the class its
 * answer is parsed into, and adds its parameters through param, returning what param returns. The
 * position request takes a challenge id. The join and leave requests take a facility id and a
 * challenge id, and join also takes an invitation code. A join answer is a single
 * ChallengeJoinStatus value.
 */
package com.solnotor.mywellness.data.resource.challenge.request.user.input

import com.solnotor.mywellness.data.resource.challenge.model.ChallengeJoinStatus
import com.solnotor.mywellness.data.resource.challenge.model.ChallengePosition
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest

class ChallengePositionRequest : ServiceRequest<ChallengePosition>("user/challenge/position", ChallengePosition::class.java) {
    fun challengeId(challengeId: String?) = param("challengeId", challengeId)
}

class JoinChallengeRequest : ServiceRequest<ChallengeJoinStatus>("user/challenge/join", ChallengeJoinStatus::class.java) {
    fun facilityId(facilityId: String?) = param("facilityId", facilityId)
    fun challengeId(challengeId: String?) = param("challengeId", challengeId)
    fun invitationCode(invitationCode: String?) = param("invitationCode", invitationCode)
}

/** Its data is the id of the challenge left. */
class LeaveChallengeRequest : ServiceRequest<String>("user/challenge/leave", String::class.java) {
    fun facilityId(facilityId: String?) = param("facilityId", facilityId)
    fun challengeId(challengeId: String?) = param("challengeId", challengeId)
}
