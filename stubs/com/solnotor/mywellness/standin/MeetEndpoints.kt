package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail
import com.solnotor.mywellness.standin.StandInServer.Companion.ok

/**
 * Stand-in server: the meeting service ("meetings", their "attendees"), the live-stream link mail
 * of the calendar service and the legacy upload of a meeting's workout session.
 */
object MeetEndpoints {

    fun register(server: StandInServer) = with(server) {
        fun meeting(id: String) = table("meetings").firstOrNull { it["id"] == id }
        fun attendees(id: String) = table("attendees").filter { it["meetingId"] == id }

        route("GET", "/meet/api/meeting/mediaregion") { ok(mapOf("region" to "eu-south-1")) }
        route("GET", "/meet/api/meeting/([^/]+)") { request ->
            meeting(request.groups[0])?.let { data(it) } ?: fail(404, "Meeting not found")
        }
        route("GET", "/meet/api/meeting/([^/]+)/attendees") { request ->
            meeting(request.groups[0]) ?: return@route fail(404, "Meeting not found")
            data(mapOf("attendees" to attendees(request.groups[0])))
        }
        route("GET", "/meet/api/meeting/([^/]+)/status") { request ->
            val found = meeting(request.groups[0]) ?: return@route fail(404, "Meeting not found")
            data(mapOf("status" to found["status"], "attendeeCount" to attendees(request.groups[0]).size))
        }
        route("POST", "/meet/api/meeting/([^/]+)/join") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val id = request.groups[0]
            val found = meeting(id) ?: return@route fail(404, "Meeting not found")
            val max = (found["maxAttendees"] as? Number)?.toInt() ?: Int.MAX_VALUE
            if (attendees(id).none { it["userId"] == user["id"] }) {
                if (attendees(id).size >= max) return@route fail(403, "No free seats")
                @Suppress("UNCHECKED_CAST")
                val join = request.json["attendee"] as? Map<String, Any?> ?: emptyMap()
                table("attendees") += mutableMapOf("meetingId" to id, "attendeeId" to newId(), "userId" to user["id"],
                    "fullName" to "${join["firstName"]} ${join["lastName"]}", "mediaRegion" to join["mediaRegion"])
            }
            val mine = attendees(id).first { it["userId"] == user["id"] }
            data(mapOf("joinInfo" to mapOf("meetingId" to id, "attendeeId" to mine["attendeeId"], "joinToken" to newId(), "mediaRegion" to mine["mediaRegion"])))
        }
        route("POST", "/meet/api/meeting/([^/]+)/unjoin") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val left = table("attendees").removeAll { it["meetingId"] == request.groups[0] && it["userId"] == user["id"] }
            data(mapOf("unjoined" to left))
        }
        route("POST", "/calendar/api/livestream/notify") { request ->
            table("liveStreamMails") += LinkedHashMap(request.json)
            ok()
        }
        route("POST", "/legacy/workout/upload") { request ->
            val session = LinkedHashMap(request.json).apply { put("id", newId()) }
            table("workoutSessions") += session
            data(mapOf("id" to session["id"], "facilityId" to session["facilityId"]))
        }
    }
}
