package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail
import com.solnotor.mywellness.standin.StandInServer.Companion.ok
import java.time.LocalDate
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stand-in server: the legacy facility operations (POST legacy/<operation>, the request's
 * parameters plus the client's key and target in the body): lookups by URL or number, nearby search,
 * chain clubs, public profile, policies, the user's facility config, staff, suggested classes and
 * workouts of the day, read from the "facilities", "staff", "classes" and "wods" collections; and the
 * equipment availabilities of a facility (GET, from "equipmentAvailabilities").
 */
object FacilityEndpoints {

    private val profileKeys = listOf("id", "chainId", "name", "city", "country", "address", "description",
        "contactInfo", "phone", "website", "logo", "latitude", "longitude", "properties")

    private fun profile(record: Map<String, Any?>) = profileKeys.associateWith { record[it] }.filterValues { it != null }

    private fun summary(record: Map<String, Any?>, distanceKm: Double? = null) = mapOf(
        "id" to record["id"], "chainId" to record["chainId"], "facilityName" to record["name"],
        "facilityType" to record["facilityType"], "latitude" to record["latitude"], "longitude" to record["longitude"],
        "iso2CountryName" to record["country"], "address" to record["address"], "city" to record["city"],
        "zipCode" to record["zipCode"], "website" to record["website"], "email" to record["email"], "logo" to record["logo"],
        "isDemo" to record["isDemo"], "isDisabled" to (record["isDisabled"] ?: false),
        "distanceInKm" to (distanceKm?.roundToInt()?.toString() ?: "")
    ).filterValues { it != null }

    /** Great-circle distance in km. */
    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    private fun Any?.toDouble() = (this as? Number)?.toDouble() ?: 0.0

    fun register(server: StandInServer) = with(server) {
        route("POST", "/legacy/facilityByUrl") { request ->
            val url = request.json["url"]?.toString()
            val record = table("facilities").firstOrNull { it["url"] == url || it["number"]?.toString()?.removeSuffix(".0") == url }
            record?.let { data(profile(it)) } ?: fail(404, "No facility at $url")
        }
        route("POST", "/legacy/facilitySettings") { request ->
            facility(request.json["target"])?.let { data(profile(it)) } ?: fail(404, "Facility not found")
        }
        route("POST", "/legacy/facilityDetails") { request ->
            val record = facility(request.json["target"]) ?: return@route fail(404, "Facility not found")
            data(mapOf("facilityId" to record["id"], "privacyPolicyUrl" to record["privacyPolicyUrl"],
                "salesConditionsUrl" to record["salesConditionsUrl"], "cancellationPolicyUrl" to record["cancellationPolicyUrl"]) +
                // the privacy text and the consents a joining member starts from
                table("facilityPrivacyPolicies").firstOrNull { it["facilityId"] == record["id"] }.orEmpty().filterKeys { it == "privacyPolicyText" || it == "privacySettings" })
        }
        route("POST", "/legacy/facilityConfig") { request ->
            val record = facility(request.json["facilityId"]) ?: return@route fail(404, "Facility not found")
            data(mapOf("url" to record["webViewUrl"], "properties" to record["properties"]))
        }
        route("POST", "/legacy/nearbyFacilities") { request ->
            val lat = request.json["latitude"].toDouble()
            val lon = request.json["longitude"].toDouble()
            val radiusKm = request.json["radius"].toDouble() / 1000
            data(mapOf("facilities" to table("facilities")
                .map { it to distanceKm(lat, lon, it["latitude"].toDouble(), it["longitude"].toDouble()) }
                .filter { it.second <= radiusKm }
                .sortedBy { it.second }
                .map { summary(it.first, it.second) }))
        }
        route("POST", "/legacy/chainClubs") { request ->
            data(mapOf("clubs" to table("facilities").filter { it["chainId"] == request.json["target"] }.map { summary(it) }))
        }
        route("POST", "/legacy/staff") { request ->
            table("staff").firstOrNull { it["id"] == request.json["target"] }?.let { data(it) } ?: fail(404, "Staff not found")
        }
        route("POST", "/legacy/classSearch") { request ->
            val onlySuggested = request.json["onlySuggested"] == true
            data(table("classes").filter { it["facilityId"] == request.json["target"] && (!onlySuggested || it["suggested"] == true) })
        }
        route("GET", "/v2/enduser/facility/EquipmentAvailabilities") { request ->
            caller(request) ?: return@route fail(401, "Not signed in")
            ok(table("equipmentAvailabilities").filter { it["facilityId"] == request.query["facilityId"] })
        }
        route("POST", "/legacy/workoutOfTheDay") { request ->
            val day = LocalDate.now().plusDays(request.json["offset"].toDouble().toLong()).toString()
            data(mapOf("events" to table("wods").filter { it["facilityId"] == request.json["target"] && it["startDate"].toString().startsWith(day) }))
        }
    }
}
