package com.solnotor.mywellness.data.resource.challenge.request.challenge.input

import com.solnotor.mywellness.data.resource.challenge.model.Challenge
import com.solnotor.mywellness.data.resource.challenge.model.ChallengeStandings
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest

class ChallengeDetailRequest : ServiceRequest<Challenge>("challenge/detail", Challenge::class.java)

/** A page of standings: positions from offset (1 is the first) and at most limit of them. */
class ChallengeStandingsRequest : ServiceRequest<ChallengeStandings>("challenge/standings", ChallengeStandings::class.java) {
    fun offset(offset: Int) = param("offset", offset)
    fun limit(limit: Int) = param("limit", limit)
}
