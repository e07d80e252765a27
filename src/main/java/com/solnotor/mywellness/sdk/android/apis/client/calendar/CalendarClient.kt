/*
 * Wraps a Retrofit endpoint that triggers live-stream notifications. Instances are made only
 * through the companion holder, which gets the private constructor.
 */
package com.solnotor.mywellness.sdk.android.apis.client.calendar

import com.solnotor.mywellness.sdk.android.apis.client.calendar.model.NotifyUserInput
import com.solnotor.mywellness.v.api.base.BaseApiClient
import com.solnotor.mywellness.v.api.base.ClientHolder
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The client of the calendar service: one instance, created for the calendar service address. */
class CalendarClient private constructor(baseUrl: String) : BaseApiClient(baseUrl) {

    interface LiveStreamRequest {
        /**
         * The path is relative, so it resolves against the base URL passed to the constructor.
         */
        @POST("api/livestream/notify")
        suspend fun notifyUserAboutLiveStreamingEvent(@Body input: NotifyUserInput): Response<Unit>
    }

    /**
     * Built from the base class's Retrofit when the client is constructed.
     */
    val liveStreamRequest: LiveStreamRequest = retrofit.create(LiveStreamRequest::class.java)

    companion object : ClientHolder<CalendarClient>(::CalendarClient)
}
