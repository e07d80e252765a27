package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail
import java.util.Base64

/**
 * Stand-in server: the account service's sign-up helpers (e-mail in use, profile picture upload) and
 * the sign-in stand-in's routes: signing in with e-mail and password, and registering a member; both
 * answer the user's id and token, and the facility of their membership.
 */
object SignupEndpoints {

    private fun StandInServer.user(email: Any?) = table("users").firstOrNull { (it["email"] as? String).equals(email as? String, true) }

    /** The user's id and token, and the facility of their membership (a "memberships" row with a code) if any. */
    private fun StandInServer.session(user: Map<String, Any?>) = data(mapOf("userId" to user["id"], "token" to user["token"],
        "membership" to table("memberships").firstOrNull { it["userId"] == user["id"] && it["membershipCode"] != null }?.get("facilityId")))

    fun register(server: StandInServer) = with(server) {
        route("GET", "/v2/enduser/account/EmailInUse") { request ->
            val email = request.query["email"] ?: return@route fail(400, "email is required")
            data(user(email) != null)
        }
        route("POST", "/v2/enduser/account/UploadPicture") { request ->
            val bytes = (request.json["content"] as? String)?.let { Base64.getDecoder().decode(it) }
            if (bytes == null || bytes.isEmpty()) return@route fail(400, "content is required")
            val id = newId()
            table("pictures") += mutableMapOf("id" to id, "size" to bytes.size, "content" to request.json["content"])
            data(id)
        }
        route("POST", "/v2/enduser/account/SignIn") { request ->
            val user = user(request.json["email"])?.takeIf { it["password"] != null && it["password"] == request.json["password"] }
            user?.let { session(it) } ?: fail(401, "Wrong e-mail or password")
        }
        route("POST", "/v2/enduser/account/SignUp") { request ->
            if (request.json["email"] == null || request.json["password"] == null) return@route fail(400, "email and password are required")
            if (user(request.json["email"]) != null) return@route fail(409, "This e-mail is already in use")
            val user = LinkedHashMap(request.json).apply { put("id", newId()); put("token", newId()); put("facilityIds", ArrayList<Any?>()) }
            table("users") += user
            session(user)
        }
    }
}
