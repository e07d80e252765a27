package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail
import com.solnotor.mywellness.standin.StandInServer.Companion.ok

/**
 * Stand-in server: the legacy user operations (POST /legacy/<operation>, parameters in the body with
 * the client's key and target) that UserService calls (profile, properties, facilities and their
 * tiles, activities, performed workouts and their heart rate, action plans, leaderboards, feedback, events)
 * and the race leaderboards.
 */
object UserEndpoints {
    private fun Any?.int(): Int = (this as? Number)?.toInt() ?: 0

    private fun Any?.list(): List<Any?> = this as? List<*> ?: emptyList<Any?>()

    @Suppress("UNCHECKED_CAST")
    private fun Any?.map(): MutableMap<String, Any?> = this as? MutableMap<String, Any?> ?: LinkedHashMap()

    /** The user's membership at [facilityId], created on first use. */
    private fun StandInServer.membership(user: Map<String, Any?>, facilityId: Any?) =
        table("memberships").firstOrNull { it["userId"] == user["id"] && it["facilityId"] == facilityId }
            ?: mutableMapOf<String, Any?>("userId" to user["id"], "facilityId" to facilityId).also { table("memberships") += it }

    /** The user's consents at [facilityId]: the ones the user gave, else the facility policy's defaults. */
    private fun StandInServer.consents(user: Map<String, Any?>, facilityId: Any?) = membership(user, facilityId)["privacy"]
        ?: table("facilityPrivacyPolicies").firstOrNull { it["facilityId"] == facilityId }?.get("privacySettings")

    /** The user's profile fields and app properties, kept beside the user's record. */
    private fun StandInServer.profile(user: Map<String, Any?>) = table("userProperties").firstOrNull { it["userId"] == user["id"] }
        ?: mutableMapOf<String, Any?>("userId" to user["id"]).also { table("userProperties") += it }

    private fun StandInServer.mine(table: String, user: Map<String, Any?>) = table(table).filter { it["userId"] == user["id"] }

    /** The records dated (yyyy-MM-dd) within the request's from..to, when given, oldest first. */
    private fun inRange(records: List<Map<String, Any?>>, r: StandInServer.Request) = records.filter {
        val day = it["date"].toString()
        (r.json["from"] == null || day >= r.json["from"].toString().take(10)) && (r.json["to"] == null || day <= r.json["to"].toString().take(10))
    }.sortedBy { it["date"].toString() }

    /** The facility leaderboard, highest value first, with positions from 1. */
    private fun StandInServer.ranking(facilityId: Any?) = table("leaderboard").filter { it["facilityId"] == facilityId }
        .sortedByDescending { (it["value"] as? Number)?.toDouble() ?: 0.0 }
        .mapIndexed { i, it -> mapOf("position" to i + 1, "userId" to it["userId"], "name" to it["name"], "value" to it["value"]) }

    private val handlers: Map<String, StandInServer.(StandInServer.Request, MutableMap<String, Any?>) -> StandInServer.Reply> = mapOf(
        "GetUserProfile" to { r, user ->
            val who = table("users").firstOrNull { it["id"] == r.json["domain"] } ?: user
            data(who - "token" - "password" - "facilityIds" + profile(who) - "userId")
        },
        "GetExtendedProfile" to { _, user -> data(mapOf("properties" to profile(user)["properties"].map())) },
        "SaveProperties" to { r, user -> profile(user).let { it["properties"] = it["properties"].map() + r.json["properties"].map() }; data(true) },
        "UpdateUserProfile" to { r, user -> profile(user).putAll(r.json - listOf("key", "target", "userId")); data(true) },
        "UploadProfilePicture" to { r, user -> profile(user).putAll(mapOf("picture" to r.json["image"], "pictureUrl" to "picture/${user["id"]}")); data(true) },
        "SendFeedback" to { r, user -> table("feedback") += LinkedHashMap(r.json).apply { put("userId", user["id"]) }; data(true) },
        "GetCalendarEvent" to { r, user -> table("calendarEvents").firstOrNull { it["id"] == r.json["calendarEventId"] }?.let { data(it) } ?: fail(404, "No event ${r.json["calendarEventId"]}") },
        "RateCalendarEvent" to { r, _ ->
            table("calendarEvents").firstOrNull { it["id"] == r.json["calendarEventId"] }
                ?.let { it["rating"] = mapOf("scores" to r.json["scores"], "comment" to r.json["comment"]); data(true) } ?: fail(404, "No event ${r.json["calendarEventId"]}")
        },
        "GetChainFacilities" to { r, user -> data(mapOf("facilities" to table("facilities").filter { it["chainId"] == r.json["chainId"] }.map { membership(user, it["id"]) })) },
        "GetUserFacilityProfile" to { r, user -> data(membership(user, r.json["facilityId"])) },
        "GetUserFacilityInfo" to { r, user ->
            data(mapOf("details" to mapOf("joined" to (r.json["facilityId"] in user["facilityIds"].list()), "facilityName" to facility(r.json["facilityId"])?.get("name"))))
        },
        "GetFacilityData" to { r, user -> data(mapOf("facility" to mapOf("accessible" to (r.json["target"] in user["facilityIds"].list() && membership(user, r.json["target"])["accessible"] != false)))) },
        "GetFacilityDetails" to { r, user ->
            table("facilityPrivacyPolicies").firstOrNull { it["facilityId"] == r.json["target"] }?.let {
                data(it + ("privacySettings" to consents(user, it["facilityId"])))
            } ?: fail(404, "Facility ${r.json["target"]} not found")
        },
        "UpdatePrivacySettings" to { r, user ->
            val facilityId = r.json["facilityId"]
            if (facility(facilityId) == null) return@to fail(404, "Facility $facilityId not found")
            user["facilityIds"] = (user["facilityIds"].list() - facilityId) + facilityId
            // The consents that the request does not name stay as they were.
            membership(user, facilityId)["privacy"] = consents(user, facilityId).map() + r.json["privacySettings"].map()
            data(true)
        },
        "UpdateAutoFeedback" to { r, user ->
            membership(user, r.json["facilityId"])["autoFeedback"] = r.json["autoFeedback"]
            if (r.json["autoFeedback"] == false) user["facilityIds"] = user["facilityIds"].list() - r.json["facilityId"]
            data(true)
        },
        "UpdateUserPrivacy" to { r, user -> membership(user, r.json["facilityId"])["privacy"] = r.json["userPrivacy"]; data(mapOf("result" to true)) },
        "GetUserApplications" to { _, user -> data(mine("userCandidates", user)) },
        // The performed workouts are records of the user too, under their idCr.
        "GetUserRecords" to { _, user ->
            data(mine("performedActivities", user) + mine("performedWorkouts", user).map {
                mapOf("id" to it["idCr"].int().toString(), "name" to it["name"], "type" to if (it["workoutType"] == "HRWorkout") "HRWorkout" else "Workout",
                    "date" to it["performedDate"], "pictureUrl" to it["pictureUrl"])
            })
        },
        "GetApplicationList" to { _, _ -> data(table("languages")) },
        "GetApplicationOptions" to { _, _ -> data(table("timeZones")) },
        "GetApplicationInfo" to { _, user -> data(mapOf("isLoggedIn" to true, "facilityId" to user["facilityIds"].list().firstOrNull(), "welcomeItems" to user["welcomeItems"])) },
        "GetTrainingSummary" to { _, user ->
            val done = mine("performedActivities", user)
            data(mapOf("workouts" to done.count { it["type"] == "Workout" }, "results" to done.size, "bookings" to mine("calendarEvents", user).size,
                "outdoorActivities" to done.count { it["type"].toString().startsWith("Gps") }))
        },
        "GetPerformedActivity" to { r, user -> data(mapOf("performedActivity" to mine("performedActivities", user).firstOrNull { it["id"] == r.json["id"] })) },
        "SendPhysicalActivities" to { r, user -> r.json["activities"].list().forEach { table("uploadedActivities") += it.map().apply { put("userId", user["id"]); put("source", r.json["source"]) } }; data(true) },
        "GetEvent" to { r, user ->
            mine("actionPlans", user).firstOrNull { it["id"] == r.json["id"] }?.let { (it as MutableMap).apply { put("done", true); put("weekId", r.json["weekId"].int()) }; data(it) }
                ?: fail(404, "No action plan ${r.json["id"]}")
        },
        "GetEvents" to { r, user -> data(mapOf("events" to mine("actionPlans", user).filter { r.json["date"].toString().startsWith(it["date"].toString()) })) },
        "GetTrainingItems" to { r, user -> val id = r.json["categoryId"].int(); data(mapOf("itemsByGroup" to mapOf("$id" to mine("performedActivities", user).filter { it["categoryId"].int() == id }))) },
        "GetFacilityTrainingInfo" to { r, _ -> data(mapOf("info" to table("facilityTiles").firstOrNull { it["facilityId"] == r.json["facilityId"] })) },
        "GetFacilityTrainingText" to { r, _ -> data(mapOf("text" to facility(r.json["facilityId"])?.get("trainingText"))) },
        "GetDevices" to { r, user -> data(mapOf("devices" to mine("biometrics", user).filter { r.json["types"] == null || it["type"] in r.json["types"].list() })) },
        "CheckEquipment" to { r, user -> data(mapOf("result" to table("performedActivities").removeAll { it["userId"] == user["id"] && it["id"] == r.json["key"] })) },
        "MyLeaderboard" to { r, user ->
            val all = ranking(r.json["facilityId"])
            val from = r.json["from"].int()
            data(mapOf("position" to all.firstOrNull { it["userId"] == user["id"] }?.get("position"), "entries" to all.drop(from).take(r.json["limit"].int())))
        },
        "GetUserLeaderboards" to { _, user -> data(mapOf("leaderboards" to user["facilityIds"].list().flatMap { ranking(it) })) },
        "GetFacilityLeaderboards" to { r, _ -> data(mapOf("leaderboards" to ranking(r.json["facilityId"]).take(r.json["pageSize"].int()))) },
        "GetLeaderboardHighlights" to { _, user -> data(mapOf("highlights" to user["facilityIds"].list().flatMap { ranking(it) }.filter { it["position"] == 1 })) },
        "GetLeaderboardResults" to { _, user -> data(mapOf("results" to user["facilityIds"].list().flatMap { ranking(it) }.filter { it["userId"] == user["id"] })) },
        "GetScore" to { _, user -> mine("wellnessScores", user).maxByOrNull { it["date"].toString() }?.let { data(it["value"]) } ?: fail(404, "No score") },
        "GetDays" to { r, user -> data(mapOf("days" to inRange(mine("measureDays", user), r))) },
        "GetMovergyTrend" to { r, user -> data(mapOf("movergyTrend" to inRange(mine("movergyDays", user), r))) },
        "GetLeaderboardTypes" to { _, _ -> data(table("leaderboard").map { it["type"] ?: "Moves" }.distinct()) },
        "GetWorkoutSession" to { r, user ->
            mine("performedWorkouts", user).firstOrNull { it["idCr"].int() == r.json["idCr"].int() }?.let { data(it - "heartRates") } ?: fail(404, "No workout ${r.json["idCr"]}")
        },
        "GetWorkoutHeartRate" to { r, user ->
            mine("performedWorkouts", user).firstOrNull { it["idCr"].int() == r.json["idCr"].int() }?.let { data(it["heartRates"].list()) } ?: fail(404, "No workout ${r.json["idCr"]}")
        },
        "DeletePerformedWorkout" to { r, user -> data(table("performedWorkouts").removeAll { it["userId"] == user["id"] && it["idCr"].int() == r.json["idCr"].int() }) }
    )

    /** Answers the legacy operation [name] for the signed-in caller. */
    fun operation(server: StandInServer, request: StandInServer.Request, name: String): StandInServer.Reply = with(server) {
        val user = caller(request) ?: return fail(401, "Not signed in")
        val handler = handlers[name] ?: return fail(404, "No operation $name")
        handler(this, request, user)
    }

    fun register(server: StandInServer) = with(server) {
        route("POST", "/legacy/(\\w+)") { request -> operation(this, request, request.groups[0]) }
        route("GET", "/leaderboards/race/([^/]+)") { request ->
            val entries = table("raceResults").filter { it["raceId"] == request.groups[0] }.sortedBy { (it["time"] as? Number)?.toDouble() ?: 0.0 }
                .mapIndexed { i, it -> mapOf("position" to i + 1, "userId" to it["userId"], "name" to it["name"], "value" to it["time"]) }
            ok(mapOf("raceId" to request.groups[0], "entries" to entries.take(request.query["limit"]?.toIntOrNull() ?: entries.size)))
        }
    }
}
