/*
 * Checks single sign-on against the rule's server. buildSsoUrl's result is collected until its
 * status leaves loading. It must succeed with the newest ssoAuthToken from the ssoTokens table
 * appended after the existing query. A URL that already has the token comes back unchanged, and
 * the table keeps one row. The web-view screen must load a URL carrying the server's token, show
 * the given title, and use back to walk page history before finishing.
 */
package com.solnotor.mywellness.v2.features.sso

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SsoTest {
    @get:Rule
    val server = ServerRule()

    /**
     * last() takes the newest row, which holds the most recently issued token.
     */
    private fun serverToken() = server.server.table("ssoTokens").last()["ssoAuthToken"]

    @Test
    fun `the SSO url gets the token the server issued, unless it has one`() {
        val url = server.collect(SsoViewModel().buildSsoUrl(server.context, "https://portal.example.com/home?lang=it")) {
            it.status != ResourceStatus.LOADING
        }.last()
        assertEquals(ResourceStatus.SUCCESS, url.status)
        assertEquals("https://portal.example.com/home?lang=it&ssoAuthToken=${serverToken()}", url.data)

        val given = "https://portal.example.com/home?ssoAuthToken=abc"
        // value!! reads the result right after the call, so this case must answer at once, without
        // a loading step.
        assertEquals(given, SsoViewModel().buildSsoUrl(server.context, given).value!!.data)
        assertEquals(1, server.server.table("ssoTokens").size)
    }

    @Test
    fun `the web view loads the SSO url and back walks its history before closing`() {
        val intent = Intent(server.context, SsoWebViewActivity::class.java)
            .putExtra("extra_url", "https://portal.example.com/home").putExtra("extra_title", "Portal")
        val activity = Robolectric.buildActivity(SsoWebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val end = System.currentTimeMillis() + 10_000
        // Each pass idles the main looper and then sleeps briefly, so work finishing elsewhere can
        // post the load. The ten-second deadline keeps the test from hanging.
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(serverToken(), Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("ssoAuthToken"))
        assertEquals("Portal", activity.supportActionBar!!.title)

        // While the shadow reports history, back must call goBack exactly once and keep the screen
        // open. Once it reports none, back finishes the screen.
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
