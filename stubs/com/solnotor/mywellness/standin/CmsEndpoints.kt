package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail
import com.solnotor.mywellness.standin.StandInServer.Companion.ok

/**
 * Stand-in server: the CMS endpoints under /cms/api. Content belongs to the channel named by the
 * x-mwapps-channelid header; bookmarks, completions and bookings belong to the calling user.
 */
object CmsEndpoints {
    private const val API = "/cms/api"

    private fun StandInServer.Request.channel() = headers["x-mwapps-channelid"]

    private fun StandInServer.inChannel(table: String, request: StandInServer.Request) =
        table(table).filter { it["channelId"] == request.channel() }

    private fun StandInServer.find(table: String, request: StandInServer.Request, id: String) =
        inChannel(table, request).firstOrNull { it["id"] == id }

    private fun Any?.strings(): List<String> = (this as? List<*>).orEmpty().map { it.toString() }

    private fun Any?.int(): Int? = (this as? Number)?.toInt()

    /** The records from index [from] (inclusive) to [to] (exclusive), when given. */
    private fun <T> List<T>.page(from: Int?, to: Int?): List<T> =
        drop(from ?: 0).let { rest -> if (to == null) rest else rest.take((to - (from ?: 0)).coerceAtLeast(0)) }

    fun register(server: StandInServer) = with(server) {
        route("GET", "$API/Category") { data(inChannel("cmsCategories", it)) }
        route("GET", "$API/Channel/facility/([^/]+)") { request ->
            table("cmsChannels").firstOrNull { it["facilityId"] == request.groups[0] }?.let { data(it) }
                ?: fail(404, "No channel for facility ${request.groups[0]}")
        }
        route("GET", "$API/ContentBox/tags/([^/]+)") { request ->
            data(inChannel("contentBoxes", request).filter { request.groups[0] in it["tags"].strings() })
        }
        route("GET", "$API/Trainer") { request ->
            data(inChannel("trainers", request).page(request.query["from"]?.toInt(), request.query["to"]?.toInt()))
        }
        route("POST", "$API/contentaggregation/([^/]+)/list") { request ->
            find("contentAggregations", request, request.groups[0])?.let { data(it) }
                ?: fail(404, "No content aggregation ${request.groups[0]}")
        }
        route("POST", "$API/equipment/search") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val facilityId = request.json["facilityId"] ?: (user["facilityIds"] as? List<*>)?.firstOrNull()
            val text = (request.json["text"] ?: request.json["search"])?.toString().orEmpty()
            ok(mapOf("categories" to table("equipmentCategories").filter { it["facilityId"] == facilityId }.map { category ->
                category + ("equipments" to (category["equipments"] as? List<*>).orEmpty()
                    .filter { (it as? Map<*, *>)?.get("name").toString().contains(text, ignoreCase = true) })
            }))
        }
        route("PUT", "$API/staticResourceUrl/signedcookie") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val url = request.json["url"]?.toString() ?: return@route fail(400, "url is required")
            val cookie = mutableMapOf<String, Any?>("name" to "static-access", "value" to newId(), "domain" to java.net.URI(url).host,
                "expiresOn" to java.time.Instant.now().plusSeconds(3600).toString())
            table("signedCookies") += (cookie + mapOf("userId" to user["id"], "url" to url)).toMutableMap()
            data(cookie)
        }
        registerEvents(server)
        registerVods(server)
    }

    private fun registerEvents(server: StandInServer) = with(server) {
        fun booking(event: Map<String, Any?>, userId: Any?) =
            table("eventBookings").firstOrNull { it["eventId"] == event["id"] && it["userId"] == userId }

        fun withBooking(event: Map<String, Any?>, userId: Any?) =
            event + ("booked" to (booking(event, userId) != null)) +
                ("participants" to table("eventBookings").count { it["eventId"] == event["id"] })

        route("POST", "$API/Event/search") { request ->
            val userId = caller(request)?.get("id")
            val categories = request.json["categoriesId"].strings()
            val text = request.json["text"]?.toString().orEmpty()
            data(inChannel("events", request).filter { event ->
                (categories.isEmpty() || event["categoriesId"].strings().any { it in categories }) &&
                    event["title"].toString().contains(text, ignoreCase = true)
            }.page(request.json["from"].int(), request.json["to"].int()).map { withBooking(it, userId) })
        }
        route("GET", "$API/Event/([^/]+)") { request ->
            find("events", request, request.groups[0])?.let { data(withBooking(it, caller(request)?.get("id"))) }
                ?: fail(404, "Event ${request.groups[0]} not found")
        }
        route("PUT", "$API/event/([^/]+)/booking") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val event = find("events", request, request.groups[0]) ?: return@route fail(404, "Event ${request.groups[0]} not found")
            if (booking(event, user["id"]) == null) {
                val seats = event["maxParticipants"].int()
                if (seats != null && table("eventBookings").count { it["eventId"] == event["id"] } >= seats) {
                    return@route fail(409, "No free seats")
                }
                table("eventBookings") += (request.json + mapOf("id" to newId(), "eventId" to event["id"], "userId" to user["id"])).toMutableMap()
            }
            data(booking(event, user["id"])!! + ("booked" to true))
        }
        route("DELETE", "$API/event/([^/]+)/booking") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val event = find("events", request, request.groups[0]) ?: return@route fail(404, "Event ${request.groups[0]} not found")
            val booking = booking(event, user["id"]) ?: return@route fail(404, "Event ${event["id"]} is not booked")
            table("eventBookings").remove(booking)
            data(booking + ("booked" to false))
        }
    }

    private fun registerVods(server: StandInServer) = with(server) {
        fun marked(table: String, userId: Any?, request: StandInServer.Request) =
            table(table).filter { it["userId"] == userId && it["channelId"] == request.channel() }

        route("POST", "$API/vod/search") { request ->
            val body = request.json
            val any = body["categoriesId"].strings()
            val all = body["mandatoryCategoriesId"].strings()
            val ids = body["vodIds"].strings()
            data(inChannel("vods", request).filter { vod ->
                val categories = vod["categoriesId"].strings()
                (any.isEmpty() || categories.any { it in any }) && categories.containsAll(all) &&
                    (ids.isEmpty() || vod["id"] in ids) &&
                    (body["trainerId"] == null || body["trainerId"] == vod["trainerId"]) &&
                    (body["language"] == null || body["language"] == vod["language"])
            }.page(body["from"].int(), body["to"].int()))
        }
        route("GET", "$API/vod/Bookmarked") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            data(marked("vodBookmarks", user["id"], request))
        }
        route("GET", "$API/vod/Completed") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            data(marked("vodCompletions", user["id"], request))
        }
        route("GET", "$API/vod/Filters") { request ->
            inChannel("vodFilters", request).firstOrNull()?.let { data(it) } ?: fail(404, "No filters for this channel")
        }
        route("GET", "$API/vod/([^/]+)") { request ->
            find("vods", request, request.groups[0])?.let { data(it) } ?: fail(404, "Video ${request.groups[0]} not found")
        }
        route("GET", "$API/vod/([^/]+)/VideoStreamUrl") { request ->
            find("vods", request, request.groups[0])?.let { data(mapOf("url" to it["streamUrl"])) }
                ?: fail(404, "Video ${request.groups[0]} not found")
        }
        route("PUT", "$API/vod/([^/]+)/Bookmark") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val vod = find("vods", request, request.groups[0]) ?: return@route fail(404, "Video ${request.groups[0]} not found")
            val bookmark = marked("vodBookmarks", user["id"], request).firstOrNull { it["vodId"] == vod["id"] }
                ?: mutableMapOf<String, Any?>("vodId" to vod["id"], "userId" to user["id"], "channelId" to request.channel(),
                    "bookmarkedOn" to java.time.Instant.now().toString()).also { table("vodBookmarks") += it }
            data(bookmark)
        }
        route("DELETE", "$API/vod/([^/]+)/Bookmark") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val bookmark = marked("vodBookmarks", user["id"], request).firstOrNull { it["vodId"] == request.groups[0] }
                ?: return@route fail(404, "Video ${request.groups[0]} is not bookmarked")
            table("vodBookmarks").remove(bookmark)
            data(mapOf("vodId" to request.groups[0], "removed" to true))
        }
    }
}
