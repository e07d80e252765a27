package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail
import java.util.Base64

/** Stand-in server: the account service's sign-up helpers (e-mail in use, profile picture upload). */
object SignupEndpoints {

    fun register(server: StandInServer) = with(server) {
        route("GET", "/v2/enduser/account/EmailInUse") { request ->
            val email = request.query["email"] ?: return@route fail(400, "email is required")
            data(table("users").any { (it["email"] as? String).equals(email, true) })
        }
        route("POST", "/v2/enduser/account/UploadPicture") { request ->
            val bytes = (request.json["content"] as? String)?.let { Base64.getDecoder().decode(it) }
            if (bytes == null || bytes.isEmpty()) return@route fail(400, "content is required")
            val id = newId()
            table("pictures") += mutableMapOf("id" to id, "size" to bytes.size, "content" to request.json["content"])
            data(id)
        }
    }
}
