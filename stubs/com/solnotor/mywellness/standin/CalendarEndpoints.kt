package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail

/**
 * Stand-in server: the calendar service's facility events ("facilityEvents", booked by the users in
 * their "participants"), bookable services ("services") with their staff ("serviceStaff") and
 * the staff ("staff"), whose working hours of each day ("workFrom", "workTo") less their booked events
 * are the service's free periods. Times are epoch milliseconds.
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
        fun booked(staffId: Any?) = table("facilityEvents").filter { it["staffId"] == staffId && (it["participants"] as? List<*>).orEmpty().isNotEmpty() }
        fun staffOf(request: StandInServer.Request) =
            table("serviceStaff").filter { it["facilityId"] == request.groups[0] && request.groups[1] in (it["serviceIds"] as List<*>) }
        // free periods: each day's working hours of the service's staff (in the caller's time zone) less their booked events
        route("GET", "/calendar/api/facility/([^/]+)/services/([^/]+)/availability") { request ->
            val zone = java.time.ZoneId.of(request.headers["x-mwapps-tz-olson"] ?: "UTC")
            val from = request.query["from"]!!.toLong()
            val to = request.query["to"]!!.toLong()
            data(staffOf(request).filter { it["workFrom"] != null }.flatMap { staff ->
                val periods = ArrayList<Map<String, Any?>>()
                fun free(start: Long, end: Long) {
                    if (end > start) periods += mapOf("staffIds" to listOf(staff["staffId"]), "startTime" to start, "durationMinutes" to (end - start) / 60_000)
                }
                var day = java.time.Instant.ofEpochMilli(from).atZone(zone).toLocalDate()
                while (day.atStartOfDay(zone).toInstant().toEpochMilli() < to) {
                    fun at(time: Any?) = day.atTime(java.time.LocalTime.parse(time as String)).atZone(zone).toInstant().toEpochMilli()
                    var start = at(staff["workFrom"])
                    val end = at(staff["workTo"])
                    booked(staff["staffId"]).filter { time(it["startTime"]) < end && time(it["endTime"]) > start }.sortedBy { time(it["startTime"]) }.forEach {
                        free(start, time(it["startTime"]))
                        start = maxOf(start, time(it["endTime"]))
                    }
                    free(start, end)
                    day = day.plusDays(1)
                }
                periods.filter { time(it["startTime"]) in from until to }
            })
        }
        route("POST", "/calendar/api/facility/([^/]+)/services/([^/]+)/book") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val service = table("services").firstOrNull { it["facilityId"] == request.groups[0] && it["id"] == request.groups[1] }
                ?: return@route fail(404, "Service ${request.groups[1]} not found")
            val staff = staffOf(request).firstOrNull { it["staffId"] == request.json["staffId"] } ?: return@route fail(404, "Staff ${request.json["staffId"]} not found")
            val start = time(request.json["startTime"])
            val end = start + time(service["durationMinutes"]) * 60_000
            if (booked(staff["staffId"]).any { time(it["startTime"]) < end && time(it["endTime"]) > start }) return@route fail(409, "This time is no longer free")
            val id = newId()
            val booking = mutableMapOf<String, Any?>("id" to id, "eventId" to id, "partitionDate" to time(request.json["partitionDate"]),
                "facilityId" to request.groups[0], "eventType" to "Service", "serviceId" to service["id"], "name" to service["name"], "imageUrl" to "",
                "startTime" to start, "endTime" to end, "cancelDeadline" to start - 7_200_000, "staffId" to staff["staffId"],
                "staffName" to staff["displayFullName"], "room" to "", "isVirtual" to false, "participants" to listOf(user["id"]))
            table("facilityEvents") += booking
            data(event(booking, user))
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
