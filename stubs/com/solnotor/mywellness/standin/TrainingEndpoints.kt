package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.ok

/**
 * Stand-in server: the training operations of the legacy API (POST legacy/<operation>), answered
 * as {"data": ..., "errors": [...]}: the exercise catalogue, facility details, training programs,
 * workouts, performed activities and generated workout sessions.
 */
object TrainingEndpoints {

    private fun answer(data: Any?) = ok(mapOf("data" to data, "errors" to emptyList<Any>()))

    private fun error(message: String) = ok(mapOf("data" to null, "errors" to listOf(mapOf("message" to message))))

    fun register(server: StandInServer) = with(server) {
        fun find(name: String, id: Any?) = table(name).firstOrNull { it["id"] == id }
        fun activitiesOf(record: Map<String, Any?>) = (record["physicalActivityIds"] as? List<*>).orEmpty().mapNotNull { find("physicalActivities", it) }
        fun operation(name: String, handler: StandInServer.(StandInServer.Request) -> StandInServer.Reply) = route("POST", "/legacy/$name", handler)
        fun shown(record: Map<String, Any?>, request: StandInServer.Request) = LinkedHashMap(record).apply {
            remove("physicalActivityIds")
            if (request.json["showPhysicalActivities"] == true) put("physicalActivities", activitiesOf(record))
        }

        operation("GetPhysicalActivity") { request ->
            find("physicalActivities", request.json["target"])?.let { answer(it) } ?: error("Physical activity ${request.json["target"]} not found")
        }
        operation("GetFacilityDetails") { request ->
            // The user service asks the same operation for a facility's privacy policy, naming the facility as target.
            if (request.json["facilityId"] == null) return@operation UserEndpoints.operation(this, request, "GetFacilityDetails")
            find("facilities", request.json["facilityId"])?.let { answer(it) } ?: error("Facility ${request.json["facilityId"]} not found")
        }
        operation("SavePerformedActivity") { request ->
            val user = caller(request) ?: return@operation error("Not signed in")
            @Suppress("UNCHECKED_CAST")
            val performed = request.json["performedActivity"] as? Map<String, Any?> ?: return@operation error("performedActivity is required")
            val activity = find("physicalActivities", performed["physicalActivityId"]) ?: return@operation error("Physical activity ${performed["physicalActivityId"]} not found")
            val minutes = (performed["properties"] as? List<*>).orEmpty().map { it as Map<*, *> }
                .firstOrNull { it["name"] == "Duration" }?.let { (it["value"] as Number).toDouble() / 60 }
            // Calories are worked out only for a facility given, from the activity's rate there.
            val calories = if (request.json["facilityId"] != null && minutes != null) (activity["caloriesPerMinute"] as Number).toDouble() * minutes else null
            val saved = LinkedHashMap(performed).apply {
                put("id", newId()); put("userId", user["id"]); put("facilityId", request.json["facilityId"]); put("calories", calories)
            }
            table("performedActivities") += saved
            answer(saved)
        }
        for (name in listOf("CreateWorkoutSession", "CreateTrainingSession")) operation(name) { request ->
            val body = request.json
            val selection = (body["selection"] as? List<*>).orEmpty()
            val pool = table("physicalActivities").filter { it["facilityId"] == body["facilityId"] && (selection.isEmpty() || it["categoryId"] in selection) }
            if (pool.isEmpty()) return@operation error("No physical activities at facility ${body["facilityId"]}")
            val rounds = (body["randomizeRounds"] as? Number)?.toInt()?.coerceAtLeast(1) ?: 1
            val session = mutableMapOf(
                "id" to newId(), "workoutType" to body["workoutType"], "duration" to body["duration"], "intensity" to body["intensity"],
                "rounds" to rounds, "roundDuration" to body["randomizeRoundDuration"],
                "physicalActivities" to List(rounds) { pool.shuffled() }.flatten()
            )
            table("workoutSessions") += session
            answer(session)
        }
        operation("SearchPhysicalActivities") { request ->
            val body = request.json
            val input = body["userInput"] as? String
            val filters = (body["filter"] as? List<*>).orEmpty().map { it as Map<*, *> }
            val found = table("physicalActivities").filter { activity ->
                activity["facilityId"] == body["facilityId"] &&
                    (input.isNullOrEmpty() || (activity["name"] as String).contains(input, true)) &&
                    filters.all { activity[it["field"] as String] in (it["values"] as List<*>) }
            }
            val offset = (body["offset"] as? Number)?.toInt() ?: 0
            val limit = (body["limit"] as? Number)?.toInt() ?: found.size
            answer(mapOf("total" to found.size, "physicalActivities" to found.drop(offset).take(limit)))
        }
        operation("GetLibraryTrainingProgram") { request ->
            find("trainingPrograms", request.json["libraryTrainingProgramId"])?.let { answer(shown(it, request)) }
                ?: error("Training program ${request.json["libraryTrainingProgramId"]} not found")
        }
        operation("GetTrainingProgram") { request ->
            find("trainingPrograms", request.json["trainingProgramId"])?.let { answer(shown(it, request)) }
                ?: error("Training program ${request.json["trainingProgramId"]} not found")
        }
        operation("GetTrainingPrograms") { request ->
            answer(mapOf("programs" to table("trainingPrograms").filter { it["facilityId"] == request.json["target"] }.map { shown(it, request) }))
        }
        operation("GetWorkout") { request ->
            // a generated session is read as a workout too, with the activities it was made of
            (find("workouts", request.json["workoutId"])?.let { shown(it, request) } ?: find("workoutSessions", request.json["workoutId"]))?.let { answer(it) } ?: error("Workout ${request.json["workoutId"]} not found")
        }
        operation("GetCategories") {
            fun tree(parent: Any?): List<Map<String, Any?>> = table("categories").filter { it["parentId"] == parent }
                .map { mapOf("id" to it["id"], "name" to it["name"], "categories" to tree(it["id"])) }
            answer(mapOf("id" to "root", "name" to "Catalogue", "categories" to tree(null)))
        }
    }
}
