/*
 * Declares suspend Retrofit endpoints to search, read, book and cancel CMS events. Each call is
 * scoped by the x-mwapps-channelid header and returns a Response wrapping a BaseResponse. Booking
 * and cancelling share the path api/event/{id}/booking and differ only by HTTP method, and both
 * reply with UserBookingDetails.
 */
package com.solnotor.mywellness.cms.api

import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventBookRequest
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventsSearchBody
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SearchEventModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.UserBookingDetails
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit2 service used to interact with the CMS datamodel.
 */
interface EventService {
    /**
     * Search criteria go in the body. The result is a list of SearchEventModel, which is a
     * different type from the EventModel that getEvent returns.
     */
    @POST("api/Event/search")
    suspend fun searchEvents(
        @Header("x-mwapps-channelid") channelId: String,
        @Body request: EventsSearchBody,
    ): Response<BaseResponse<List<SearchEventModel>>>

    @GET("api/Event/{id}")
    suspend fun getEvent(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("id") id: String,
    ): Response<BaseResponse<EventModel>>

    /**
     * Uses DELETE with no body. It is told apart from bookEvent only by the HTTP method.
     */
    @DELETE("api/event/{id}/booking")
    suspend fun cancelBooking(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("id") id: String,
    ): Response<BaseResponse<UserBookingDetails>>

    /**
     * Uses PUT with an EventBookRequest body on the same path that cancelBooking deletes.
     */
    @PUT("api/event/{id}/booking")
    suspend fun bookEvent(
        @Header("x-mwapps-channelid") channelId: String,
        @Path("id") id: String,
        @Body request: EventBookRequest,
    ): Response<BaseResponse<UserBookingDetails>>
}
