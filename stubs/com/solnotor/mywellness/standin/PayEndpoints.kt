package com.solnotor.mywellness.standin

import com.solnotor.mywellness.standin.StandInServer.Companion.data
import com.solnotor.mywellness.standin.StandInServer.Companion.fail

/**
 * Stand-in server: the pay service (products, subscriptions, permissions, checkout) of the facility
 * named by the x-mwapps-facilityid header. It is a billing stand-in: it takes no payment, so a
 * checkout or a new payment method is declined and no subscription it holds becomes paid.
 */
object PayEndpoints {
    private const val ACTIVE = "active"

    fun register(server: StandInServer) = with(server) {
        fun facilityOf(request: StandInServer.Request) = request.headers["x-mwapps-facilityid"]
        fun product(id: Any?) = table("payProducts").firstOrNull { it["id"] == id }
        fun grants(product: Map<String, Any?>?, mode: String?, id: String?) = (product?.get("permissions") as? List<*>).orEmpty()
            .any { (it as Map<*, *>)["executionMode"] == mode && (id == null || it["physicalActivityId"] in listOf(null, id)) }
        fun withProduct(subscription: Map<String, Any?>) = LinkedHashMap(subscription).apply { put("product", product(subscription["productId"])) }
        fun subscription(request: StandInServer.Request): MutableMap<String, Any?>? {
            val user = caller(request) ?: return null
            return table("paySubscriptions").firstOrNull { it["id"] == request.groups[0] && it["userId"] == user["id"] }
        }

        route("GET", "/pay/products") { request ->
            val mode = request.query["executionMode"]
            val search = request.query["search"]
            val page = request.query["page"]?.toInt() ?: 0
            val size = request.query["pageSize"]?.toInt() ?: 10
            val found = table("payProducts").filter { product ->
                product["facilityId"] == facilityOf(request) &&
                    (mode == null || grants(product, mode, null)) &&
                    (search.isNullOrEmpty() || (product["name"] as String).contains(search, true) || grants(product, mode, search))
            }
            data(found.drop(page * size).take(size))
        }
        route("GET", "/pay/products/([^/]+)") { request ->
            product(request.groups[0])?.let { data(it) } ?: fail(404, "Product ${request.groups[0]} not found")
        }
        route("GET", "/pay/subscriptions") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            data(table("paySubscriptions").filter { subscription ->
                subscription["userId"] == user["id"] && request.query["active"].let { it == null || it.toBoolean() == (subscription["status"] == ACTIVE) }
            }.map { withProduct(it) })
        }
        route("GET", "/pay/subscriptions/([^/]+)") { request ->
            subscription(request)?.let { data(withProduct(it)) } ?: fail(404, "Subscription ${request.groups[0]} not found")
        }
        route("DELETE", "/pay/subscriptions/([^/]+)") { request ->
            val subscription = subscription(request) ?: return@route fail(404, "Subscription ${request.groups[0]} not found")
            subscription["status"] = "canceled"
            data(withProduct(subscription))
        }
        route("PUT", "/pay/subscriptions/([^/]+)/paymentMethod") { request ->
            subscription(request) ?: return@route fail(404, "Subscription ${request.groups[0]} not found")
            fail(402, "Payment method declined: this billing stand-in takes no payment")
        }
        route("GET", "/pay/permissions/check") { request ->
            val user = caller(request) ?: return@route fail(401, "Not signed in")
            val allowed = table("paySubscriptions").any {
                it["userId"] == user["id"] && it["status"] == ACTIVE && grants(product(it["productId"]), request.query["executionMode"], request.query["facilityId"])
            }
            if (allowed) StandInServer.ok() else fail(403, "No subscription grants this content")
        }
        route("GET", "/pay/permissions/canShowPay") { request ->
            if (table("payProducts").any { it["facilityId"] == facilityOf(request) }) StandInServer.ok()
            else fail(404, "No products at facility ${facilityOf(request)}")
        }
        // Claims about a facility reach it as feedback through the legacy activity client.
        route("POST", "/legacy/PostFeedback") { request ->
            val facilityId = request.json["facilityId"]
            if (facility(facilityId) == null) return@route fail(404, "Facility $facilityId not found")
            table("feedback") += LinkedHashMap(request.json).apply { put("sender", request.json["target"]) }
            StandInServer.ok(mapOf("data" to true, "errors" to emptyList<Any>()))
        }
        route("POST", "/pay/checkout") { request ->
            caller(request) ?: return@route fail(401, "Not signed in")
            val id = (request.json["product"] as? Map<*, *>)?.get("id")
            product(id) ?: return@route fail(404, "Product $id not found")
            fail(402, "Payment declined: this billing stand-in takes no payment")
        }
    }
}
