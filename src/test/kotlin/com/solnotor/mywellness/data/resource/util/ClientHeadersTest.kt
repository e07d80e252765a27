/*
 * Verifies that CoreClient is a single shared instance once CoreService is built, and that its
 * OkHttp client adds the app identification headers to every request. A route on the rule's server
 * records the headers of each call. Two calls are made, so a header added only to the first
 * request would fail the check.
 */
package com.solnotor.mywellness.data.resource.util

import android.app.Application
import android.os.Build
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.client.CoreClient
import com.solnotor.mywellness.core.service.CoreService
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.standin.StandInServer
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.TimeZone
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClientHeadersTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun coreClientIsOneAndCarriesTheAppHeadersOnEveryRequest() {
        // Building CoreService is what creates the CoreClient instance read on the next line.
        CoreService(rule.context, AppUtils)
        val client = CoreClient.getInstance()!!
        // getOrCreate returns the existing instance even when given a different base URL.
        assertSame(client, CoreClient.getOrCreate("http://127.0.0.1:9/"))

        val seen = ArrayList<Map<String, String>>()
        rule.server.route("GET", "/probe") { request -> seen += request.headers; StandInServer.ok() }
        repeat(2) { client.okHttpClient.newCall(Request.Builder().url(client.baseUrl + "probe").build()).execute().close() }

        val context = rule.context
        // The client version header joins a fixed prefix, two string resources and brand_model
        // with commas.
        val version = "1.0.1,${context.getString(R.string.client_version_name)},${context.getString(R.string.mywellness_version)},${Build.BRAND}_${Build.MODEL}"
        for (headers in seen) {
            assertEquals(context.getString(R.string.mywellness_app_id), headers["x-mwapps-appid"])
            assertEquals(context.getString(R.string.mywellness_client), headers["x-mwapps-client"])
            assertEquals(version, headers["x-mwapps-clientversion"])
            assertEquals(TimeZone.getDefault().id, headers["x-mwapps-tz-olson"])
        }
        // Checked after the loop because an empty list would let the loop pass without asserting
        // anything.
        assertEquals(2, seen.size)
    }
}
