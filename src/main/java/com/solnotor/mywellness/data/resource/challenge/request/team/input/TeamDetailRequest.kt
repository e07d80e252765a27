package com.solnotor.mywellness.data.resource.challenge.request.team.input

import com.solnotor.mywellness.data.resource.challenge.model.ChallengeTeam
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest

/** A team of the challenge with a page (from 1) of pageSize of its participants. */
class TeamDetailRequest : ServiceRequest<ChallengeTeam>("challenge/team", ChallengeTeam::class.java) {
    fun page(page: Int) = param("page", page)
    fun pageSize(pageSize: Int) = param("pageSize", pageSize)
    fun teamName(teamName: String?) = param("teamName", teamName)
}
