package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail

/**
 * Stand-in server: the calendar service's facility events ("facilityEvents", booked by the users in
 * their "participants"), bookable services ("services") with their staff ("serviceStaff") and
 * the staff ("staff"). Times are epoch milliseconds.
 */
object CalendarEndpoints {

    fun register(server: StandInServer) = with(server) {
        fun event(record: Map<String, Any?>, user: Map<String, Any?>?) = LinkedHashMap(record).apply {
            remove("participants")
            put("userStatus", if (user?.get("id") in (record["participants"] as? List<*>).orEmpty()) "Participant" else "NotBooked")
        }
        fun time(value: Any?) = (value as Number).toLong()

        route("GET", "/calendar/api/facility/([^/]+)/events") { request ->
            val from = request.query["from"]?.toLong() ?: 0
            val to = request.query["to"]?.toLong() ?: Long.MAX_VALUE
            data(table("facilityEvents").filter { it["facilityId"] == request.groups[0] && time(it["startTime"]) in from until to }
                .map { event(it, caller(request)) })
        }
        route("GET", "/calendar/api/facility/([^/]+)/events/([^/]+)") { request ->
            table("facilityEvents").firstOrNull {
                it["facilityId"] == request.groups[0] && it["eventId"] == request.groups[1] && "${time(it["partitionDate"])}" == request.query["partitionDate"]
            }?.let { data(event(it, caller(request))) } ?: fail(404, "Event ${request.groups[1]} not found")
        }
        route("GET", "/calendar/api/facility/([^/]+)/services/([^/]+)") { request ->
            table("services").firstOrNull { it["facilityId"] == request.groups[0] && it["id"] == request.groups[1] }?.let { data(it) }
                ?: fail(404, "Service ${request.groups[1]} not found")
        }
        route("GET", "/calendar/api/facility/([^/]+)/services/([^/]+)/staff") { request ->
            data(table("serviceStaff").filter { it["facilityId"] == request.groups[0] && request.groups[1] in (it["serviceIds"] as List<*>) })
        }
        route("GET", "/calendar/api/staff/([^/]+)") { request ->
            table("staff").firstOrNull { it["id"] == request.groups[0] }
                ?.let { data(mapOf("id" to it["id"], "name" to "${it["firstName"]} ${it["lastName"]}", "imageUrl" to it["imageUrl"])) }
                ?: fail(404, "Staff ${request.groups[0]} not found")
        }
        route("POST", "/calendar/api/facility/([^/]+)/services/([^/]+)/unbook") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val booked = table("facilityEvents").firstOrNull {
                it["facilityId"] == request.groups[0] && it["serviceId"] == request.groups[1] && it["staffId"] == request.json["staffId"] &&
                    time(it["startTime"]) == time(request.json["startTime"]) && user["id"] in (it["participants"] as List<*>)
            } ?: return@route fail(404, "No booking to cancel")
            booked["participants"] = (booked["participants"] as List<*>) - user["id"]
            data(mapOf("result" to "UnBooked"))
        }
    }
}
