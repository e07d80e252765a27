package com.solnotor.mywellness.app.data.calendar.repository

import android.content.Context
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.calendar.remote.RemoteCalendarEvent
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.v.api.base.BaseApiClient
import java.util.Date
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Reads a facility's calendar events from the calendar service, synchronously (for workers). */
class CalendarRemoteRepository(context: Context, apiConfig: MyWellnessClientFactory.ClientConfig) :
    MyWellnessClientFactory(context, apiConfig) {

    interface EventsRequest {
        @GET("api/facility/{facilityId}/events")
        fun getEvents(@Path("facilityId") facilityId: String, @Query("from") from: Long, @Query("to") to: Long): Call<BaseResponse<List<RemoteCalendarEvent>>>
    }

    private val client = BaseApiClient(context.getString(R.string.calendar_service_address)).also { applyClientHeaders(it) }

    fun fetchEvents(facilityId: String, from: Date, to: Date): ApiResponse<List<RemoteCalendarEvent>> = catchApiResponse {
        applyAuth(client)
        val response = client.retrofit.create(EventsRequest::class.java).getEvents(facilityId, from.time, to.time).execute()
        val data = response.body()?.data
        if (response.isSuccessful && data != null) ApiSuccessResponse(data)
        else ApiErrorResponse(response.body()?.errors?.firstOrNull()?.errorMessage ?: "HTTP ${response.code()}")
    }
}
