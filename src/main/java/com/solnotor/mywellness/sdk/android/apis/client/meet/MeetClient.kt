/*
 * Declares the meeting service's REST calls as a Retrofit interface and builds one implementation
 * of it from the base client's retrofit. Callers reach the calls through the companion, a
 * ClientHolder given this constructor, and then meetRequest. Each call is a suspend function that
 * returns the raw Retrofit Response, so the HTTP status and error body stay visible. Most calls
 * wrap their payload in BaseResponse.
 */
package com.solnotor.mywellness.sdk.android.apis.client.meet

import com.solnotor.mywellness.sdk.android.apis.client.meet.model.AttendeesResponse
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinInfoResponse
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinRequest
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.MediaRegion
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Meeting
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Status
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.UnJoinResponse
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.v.api.base.BaseApiClient
import com.solnotor.mywellness.v.api.base.ClientHolder
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The client of the meeting service: one instance, created for the meet service address. */
class MeetClient private constructor(baseUrl: String) : BaseApiClient(baseUrl) {

    /**
     * Paths are relative to the base URL given to the constructor. Each {id} is filled from the
     * meetingId argument.
     */
    interface MeetRequest {
        @POST("api/meeting/{id}/join")
        suspend fun join(@Path("id") meetingId: String, @Body request: JoinRequest): Response<BaseResponse<JoinInfoResponse>>

        /**
         * The body is typed Any, so the caller chooses its shape and the Retrofit converter
         * serializes it as given.
         */
        @POST("api/meeting/{id}/unjoin")
        suspend fun unJoin(@Path("id") meetingId: String, @Body body: Any): Response<BaseResponse<UnJoinResponse>>

        @GET("api/meeting/{id}/attendees")
        suspend fun getAttendees(@Path("id") meetingId: String): Response<BaseResponse<AttendeesResponse>>

        /**
         * Unlike the other calls, this answer is not wrapped in BaseResponse, so the region is
         * read straight from the body.
         */
        @GET("api/meeting/mediaregion")
        suspend fun getMediaRegion(): Response<MediaRegion>

        @GET("api/meeting/{id}")
        suspend fun getMeeting(@Path("id") meetingId: String): Response<BaseResponse<Meeting>>

        @GET("api/meeting/{id}/status")
        suspend fun getStatus(@Path("id") meetingId: String): Response<BaseResponse<Status>>
    }

    /**
     * The property initializer runs after BaseApiClient's constructor has set up retrofit, so each
     * client instance builds one implementation.
     */
    val meetRequest: MeetRequest = retrofit.create(MeetRequest::class.java)

    /**
     * The constructor is private, so code outside the class can get an instance only through this
     * holder.
     */
    companion object : ClientHolder<MeetClient>(::MeetClient)
}
