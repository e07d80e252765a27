package com.solnotor.mywellness.data.resource.challenge.model

import java.io.Serializable
import java.util.Date

enum class ChallengeType { Individual, Team }

/** The server's answer to a join request. */
enum class ChallengeJoinStatus { Joined, AlreadyJoined, Full, NotFound }

/** A challenge; start and end are epoch milliseconds. */
class Challenge(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val type: ChallengeType = ChallengeType.Individual,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val participantCount: Int = 0,
    val prizes: List<ChallengePrize> = emptyList(),
    /** What counts, in the order of the about screen's seven rule rows. */
    val rules: List<Boolean> = emptyList()
) : Serializable {
    val startDate: Date get() = Date(startTime)
    val endDate: Date get() = Date(endTime)
    val isOnGoing: Boolean get() = System.currentTimeMillis() in startTime..endTime
}

class ChallengePrize(val position: Int = 0, val title: String? = null, val description: String? = null, val imageUrl: String? = null) : Serializable

/** One participant's place in a challenge, or in a team. */
class IndividualStanding(
    val userId: String? = null,
    val displayName: String? = null,
    val pictureUrl: String? = null,
    val position: Int = 0,
    val score: Double = 0.0
) : Serializable

/** One team's place in a team challenge. */
class TeamStanding(
    val id: String? = null,
    val name: String? = null,
    val position: Int = 0,
    val score: Double = 0.0,
    val participantCount: Int = 0,
    /** The user ids of the team's participants. */
    val memberIds: List<String> = emptyList()
) : Serializable

/** A page of a challenge's standings: participants, or teams for a team challenge. */
class ChallengeStandings(
    val type: ChallengeType = ChallengeType.Individual,
    val participants: List<IndividualStanding> = emptyList(),
    val teams: List<TeamStanding> = emptyList()
)

/** A team with a page of its participants. */
class ChallengeTeam(val name: String? = null, val position: Int = 0, val score: Double = 0.0, val participants: List<IndividualStanding> = emptyList())

/** The user's place in a challenge. */
class ChallengePosition(val challengeId: String? = null, val position: Int = 0, val score: Double = 0.0)

/** A challenge as the last sync stored it. */
class CachedChallenge(val challenge: Challenge? = null, val syncTime: Long = 0)

/** The user's standing as the last sync stored it. */
class CachedStanding(val challengeId: String? = null, val position: Int = 0, val score: Double = 0.0)
