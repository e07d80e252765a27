package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail

/**
 * Stand-in server: the legacy API's challenge operations. Challenges live in "challenges"; who
 * takes part, with score and team, in "challengeParticipants". Positions follow the scores.
 */
object ChallengeEndpoints {

    private fun StandInServer.participants(challengeId: Any?) =
        table("challengeParticipants").filter { it["challengeId"] == challengeId }
            .sortedByDescending { (it["score"] as? Number)?.toDouble() ?: 0.0 }
            .mapIndexed { index, p -> mapOf("userId" to p["userId"], "displayName" to p["displayName"], "pictureUrl" to p["pictureUrl"], "position" to index + 1, "score" to p["score"], "team" to p["team"]) }

    private fun StandInServer.teams(challengeId: Any?) =
        participants(challengeId).groupBy { it["team"] }.filterKeys { it != null }
            .map { (name, members) -> mapOf("id" to name, "name" to name, "score" to members.sumOf { (it["score"] as? Number)?.toDouble() ?: 0.0 }, "participantCount" to members.size, "memberIds" to members.map { it["userId"] }) }
            .sortedByDescending { it["score"] as Double }
            .mapIndexed { index, team -> team + ("position" to index + 1) }

    private fun Any?.int(default: Int) = (this as? Number)?.toInt() ?: default

    fun register(server: StandInServer) = with(server) {
        route("POST", "/legacy/challenge/detail") { request ->
            val challenge = table("challenges").firstOrNull { it["id"] == request.json["target"] } ?: return@route fail(404, "Challenge not found")
            data(challenge + ("participantCount" to participants(challenge["id"]).size))
        }
        route("POST", "/legacy/challenge/standings") { request ->
            val challenge = table("challenges").firstOrNull { it["id"] == request.json["target"] } ?: return@route fail(404, "Challenge not found")
            val offset = request.json["offset"].int(1)
            val limit = request.json["limit"].int(Int.MAX_VALUE)
            fun <T : Map<String, Any?>> List<T>.page() = filter { it["position"].int(0).let { p -> p >= offset && p - offset < limit } }
            data(mapOf("type" to challenge["type"], "participants" to participants(challenge["id"]).page(), "teams" to teams(challenge["id"]).page()))
        }
        route("POST", "/legacy/challenge/team") { request ->
            val team = teams(request.json["target"]).firstOrNull { it["name"] == request.json["teamName"] } ?: return@route fail(404, "Team not found")
            val page = request.json["page"].int(1)
            val size = request.json["pageSize"].int(Int.MAX_VALUE)
            val members = participants(request.json["target"]).filter { it["team"] == team["name"] }
            data(team + ("participants" to members.drop((page - 1) * size).take(size)))
        }
        route("POST", "/legacy/user/challenge/position") { request ->
            val mine = participants(request.json["challengeId"]).firstOrNull { it["userId"] == request.json["target"] } ?: return@route fail(404, "Not a participant")
            data(mapOf("challengeId" to request.json["challengeId"], "position" to mine["position"], "score" to mine["score"]))
        }
        route("POST", "/legacy/user/challenge/join") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val challenge = table("challenges").firstOrNull {
                (request.json["challengeId"] != null && it["id"] == request.json["challengeId"]) ||
                    (request.json["invitationCode"] != null && it["invitationCode"] == request.json["invitationCode"])
            } ?: return@route data("NotFound")
            val list = table("challengeParticipants")
            if (list.any { it["challengeId"] == challenge["id"] && it["userId"] == user["id"] }) return@route data("AlreadyJoined")
            list += mutableMapOf("challengeId" to challenge["id"], "userId" to user["id"], "displayName" to user["firstName"], "score" to 0.0, "facilityId" to request.json["facilityId"])
            data("Joined")
        }
        route("POST", "/legacy/user/challenge/leave") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val left = table("challengeParticipants").removeAll { it["challengeId"] == request.json["challengeId"] && it["userId"] == user["id"] }
            if (left) data(request.json["challengeId"]) else fail(404, "Not a participant")
        }
    }
}
