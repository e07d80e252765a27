/*
 * Calls the content, video, event and equipment services through Retrofit interfaces built on one
 * BaseApiClient, which points at the cms_service_address string and carries a token as
 * authorization. Each test runs its suspend calls inside runBlocking and reads bodies with !!, so
 * a missing body or data fails with a null-pointer error. The booking and bookmark tests change
 * server state, so the call order inside them matters: book, read, cancel, read, cancel again.
 */
package com.solnotor.mywellness.cms.api

import android.app.Application
import com.solnotor.mywellness.R
import com.solnotor.mywellness.data.resource.util.getApiResponseFromBaseResponse
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventBookRequest
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventsSearchBody
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodsRequest
import com.solnotor.mywellness.sdk.android.apis.model.cms.SearchEquipmentRequest
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v.api.base.BaseApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CmsServicesTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Lazy so the rule has started and its context exists before the client reads the address.
     */
    private val client by lazy {
        BaseApiClient(rule.context.getString(R.string.cms_service_address)).apply { setAuthorization("token-u1") }
    }

    /**
     * Every service shares the client's single Retrofit instance, and with it the authorization
     * set above.
     */
    private fun <T> service(type: Class<T>): T = client.retrofit.create(type)

    @Test
    fun searchesAndFetchesTheChannelsContent() = runBlocking {
        val content = service(CmsContentService::class.java)
        // The channel id from the facility lookup is the key that every later content call in this
        // test uses.
        val channel = content.getChannelByFacility("f1").body()!!.data!!.id!!
        assertEquals(listOf("Yoga", "HIIT"), content.getCategories(channel).body()!!.data!!.map { it.name })

        val vods = service(VodService::class.java)
        // The from and to values bound the result window, and only the one video in the yoga
        // category comes back.
        val found = vods.searchVods(channel, VodsRequest(categoriesId = listOf("cat-yoga"), from = 0, to = 10)).body()!!.data!!
        assertEquals(listOf("v1"), found.map { it.id })
        assertEquals("Yoga Basics", vods.getVod(channel, "v1").body()!!.data!!.title)

        val events = service(EventService::class.java).searchEvents(channel, EventsSearchBody(text = "hiit")).body()!!.data!!
        assertEquals(listOf("ev2"), events.map { it.id })

        // Unlike the other services, the equipment search takes the token as a parameter and
        // returns its result without a data wrapper.
        val equipment = service(EquipmentSearchService::class.java).searchEquipment("token-u1", SearchEquipmentRequest("f1", "tread")).body()!!
        assertEquals(listOf("Treadmill"), equipment.categories!!.single().equipments!!.map { it.name })
    }

    @Test
    fun booksAndCancelsAnEvent() = runBlocking {
        val events = service(EventService::class.java)
        assertEquals(true, events.bookEvent("ch1", "ev1", EventBookRequest()).body()!!.data!!.booked)
        val booked = events.getEvent("ch1", "ev1").body()!!.data!!
        assertEquals(true, booked.booked)
        assertEquals(1, booked.participants)

        assertEquals(false, events.cancelBooking("ch1", "ev1").body()!!.data!!.booked)
        assertEquals(false, events.getEvent("ch1", "ev1").body()!!.data!!.booked)
        // A second cancel is an error, and getApiResponseFromBaseResponse turns it into an
        // ApiErrorResponse carrying the server's text.
        val again = events.cancelBooking("ch1", "ev1").getApiResponseFromBaseResponse(null)
        assertEquals("Event ev1 is not booked", (again as ApiErrorResponse).errorMessage)
    }

    @Test
    fun bookmarksAVideo() = runBlocking {
        val vods = service(VodService::class.java)
        assertEquals("v2", vods.bookmarkVod("ch1", "v2").body()!!.data!!.vodId)
        assertEquals(listOf("v2"), vods.getBookmarkedVods("ch1").body()!!.data!!.map { it.vodId })
        // The removal result is not checked; the list read that follows shows its effect.
        vods.removeVodBookmark("ch1", "v2")
        assertEquals(emptyList<String>(), vods.getBookmarkedVods("ch1").body()!!.data!!.map { it.vodId })
    }
}
