package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.fail
import com.solnotor.mywellness.standin.StandInServer.Companion.ok

/** Stand-in server: the core service's account, barcode, facility, log and contact-sharing endpoints. */
object CoreEndpoints {

    fun register(server: StandInServer) = with(server) {
        route("GET", "/v2/enduser/account/GetSsoAuthToken") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val token = newId()
            table("ssoTokens") += mutableMapOf("userId" to user["id"], "ssoAuthToken" to token)
            ok(mapOf("ssoAuthToken" to token))
        }
        route("GET", "/v2/enduser/barcode/GetBarcode") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val facilityId = request.query["facilityId"] ?: return@route fail(400, "facilityId is required")
            var entry = table("barcodes").firstOrNull { it["userId"] == user["id"] && it["facilityId"] == facilityId }
            if (entry == null && request.query["createInCaseOfMissingBarcode"] == "true") {
                entry = mutableMapOf("userId" to user["id"], "facilityId" to facilityId, "barcode" to newId().filter { it.isDigit() }.take(12))
                table("barcodes") += entry
            }
            entry?.let { ok(mapOf("barcode" to it["barcode"])) } ?: fail(404, "No barcode for this facility")
        }
        route("POST", "/v2/enduser/barcode/SaveBarcode") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val facilityId = request.json["facilityId"] ?: return@route fail(400, "facilityId is required")
            val barcodes = table("barcodes")
            if (barcodes.any { it["facilityId"] == facilityId && it["barcode"] == request.json["barcode"] && it["userId"] != user["id"] })
                return@route fail(409, "This barcode belongs to another member")
            barcodes.removeAll { it["userId"] == user["id"] && it["facilityId"] == facilityId }
            barcodes += mutableMapOf("userId" to user["id"], "facilityId" to facilityId, "barcode" to request.json["barcode"])
            ok()
        }
        route("GET", "/v2/enduser/facility/MyFacilities") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val member = request.query["memberId"]?.let { id -> table("users").firstOrNull { it["id"] == id } } ?: user
            val mine = (member["facilityIds"] as? List<*>).orEmpty()
            ok(table("facilities").filter { facility ->
                facility["id"] in mine &&
                    request.query["chainId"].let { it.isNullOrEmpty() || it == facility["chainId"] } &&
                    request.query["facilityType"].let { it.isNullOrEmpty() || it == facility["facilityType"] }
            })
        }
        route("POST", "/v2/enduser/Application/Log") { request ->
            table("applicationLogs") += LinkedHashMap(request.json).apply { put("userId", caller(request)?.get("id")) }
            ok()
        }
        route("POST", "/v2/ShareContactsInfo/Save") { request ->
            val facilityId = request.json["facilityId"]
            if (facility(facilityId) == null) return@route fail(404, "Facility $facilityId not found")
            table("sharedContacts") += LinkedHashMap(request.json)
            ok()
        }
    }
}
