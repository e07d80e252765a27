package com.solnotor.mywellness.standin

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Stand-in for the app's backend services (core, CMS, pay, meet, calendar, leaderboards): one HTTP
 * server on 127.0.0.1 at the port of the app's service-address strings. It keeps an in-memory
 * store, seeded from a JSON file (an object of named collections of records), and answers each
 * endpoint by reading and writing that store. The caller is the user whose "token" matches the
 * request's Authorization header. Billing and payment answers are unpaid.
 */
class StandInServer(seed: File, val port: Int = DEFAULT_PORT) {

    class Request(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: Any?) {
        @Suppress("UNCHECKED_CAST")
        val json: Map<String, Any?> get() = body as? Map<String, Any?> ?: emptyMap()
        lateinit var groups: List<String>
    }

    class Reply(val status: Int, val body: Any?)

    private class Route(val method: String, val pattern: Regex, val handler: StandInServer.(Request) -> Reply)

    private val store: MutableMap<String, MutableList<MutableMap<String, Any?>>> = LinkedHashMap()
    private val routes = ArrayList<Route>()
    private var server: HttpServer? = null

    init {
        @Suppress("UNCHECKED_CAST")
        val data = jsonAdapter.fromJson(seed.readText()) as Map<String, List<Map<String, Any?>>>
        data.forEach { (name, records) -> store[name] = records.mapTo(ArrayList()) { LinkedHashMap(it) } }
        CoreEndpoints.register(this)
        CmsEndpoints.register(this)
        FacilityEndpoints.register(this)
        ChallengeEndpoints.register(this)
        MeetEndpoints.register(this)
        PayEndpoints.register(this)
        TrainingEndpoints.register(this)
        SignupEndpoints.register(this)
        CalendarEndpoints.register(this)
        // last: its legacy route answers every operation the others have not claimed
        UserEndpoints.register(this)
    }

    /** Adds an endpoint; [path] is a regular expression whose groups the handler reads. */
    fun route(method: String, path: String, handler: StandInServer.(Request) -> Reply) {
        routes += Route(method, Regex(path), handler)
    }

    /** The records of a collection (created empty on first use); callers hold the store's lock. */
    fun table(name: String): MutableList<MutableMap<String, Any?>> = store.getOrPut(name) { ArrayList() }

    /** The "facilities" row with [id], if any. */
    fun facility(id: Any?) = table("facilities").firstOrNull { it["id"] == id }

    fun newId(): String = UUID.randomUUID().toString()

    /** The user whose token the request carries, or null. */
    fun caller(request: Request): MutableMap<String, Any?>? {
        val token = request.headers["authorization"]?.removePrefix("Bearer ")?.trim()
        if (token.isNullOrEmpty()) return null
        return table("users").firstOrNull { it["token"] == token }
    }

    fun start(): StandInServer {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) null else jsonAdapter.fromJson(text)
        val request = Request(exchange.requestMethod, uri.path, query, headers, body)
        val reply = synchronized(store) {
            val route = routes.firstOrNull { it.method == request.method && it.pattern.matches(request.path) }
            if (route == null) {
                Reply(404, mapOf("message" to "No endpoint ${request.method} ${request.path}"))
            } else {
                request.groups = route.pattern.matchEntire(request.path)!!.groupValues.drop(1)
                try {
                    route.handler(this, request)
                } catch (e: Exception) {
                    Reply(400, mapOf("message" to (e.message ?: e.toString())))
                }
            }
        }
        val bytes = if (reply.body == null) ByteArray(0) else jsonAdapter.toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    companion object {
        const val DEFAULT_PORT = 18765
        const val DEFAULT_SEED = "stubs/standin-seed.json"

        val jsonAdapter = Moshi.Builder().build().adapter<Any>(Object::class.java).serializeNulls()

        fun ok(body: Any? = null) = Reply(200, body)

        /** A BaseResponse envelope around [data]. */
        fun data(data: Any?) = Reply(200, mapOf("data" to data))

        fun fail(status: Int, message: String) = Reply(status, mapOf("message" to message, "errors" to listOf(mapOf("message" to message))))

        /** Runs the server until the process ends: `StandInServer [seed.json] [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(File(args.getOrElse(0) { DEFAULT_SEED }), args.getOrNull(1)?.toInt() ?: DEFAULT_PORT).start()
            println("stand-in server on 127.0.0.1:${server.port}")
        }
    }
}
