/*
 * Wraps the calendar service's REST endpoints in blocking calls that each return an ApiResponse.
 * Every public method passes a lambda on CalendarServiceApi to call. call applies auth to the
 * shared client, creates the Retrofit service, executes the request on the calling thread and
 * unpacks the BaseResponse envelope. Dates go over the wire as epoch milliseconds, and booking
 * bodies are plain maps. Because execute blocks, these methods must not run on the main thread.
 */
package com.solnotor.mywellness.app.data.calendar.repository

import android.content.Context
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.calendar.remote.RemoteCalendarEvent
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.remote.api.model.service.ServiceItem
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.v.api.base.BaseApiClient
import java.util.Date
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Reads a facility's calendar events, its bookable services with their staff and free periods,
 * and books or cancels a service booking, on the calendar service, synchronously (for workers and view models).
 */
class CalendarRemoteRepository(context: Context, apiConfig: MyWellnessClientFactory.ClientConfig) :
    MyWellnessClientFactory(context, apiConfig) {

    /**
     * The Retrofit interface. Its paths are relative to the calendar service address the client is
     * built with, and each answer's payload sits in BaseResponse.data.
     */
    interface CalendarServiceApi {
        /**
         * from and to are epoch milliseconds, as fetchEvents passes Date.time.
         */
        @GET("api/facility/{facilityId}/events")
        fun getEvents(@Path("facilityId") facilityId: String, @Query("from") from: Long, @Query("to") to: Long): Call<BaseResponse<List<RemoteCalendarEvent>>>

        /**
         * partitionDate is the same Int that RemoteCalendarEvent carries.
         */
        @GET("api/facility/{facilityId}/events/{eventId}")
        fun getEvent(@Path("facilityId") facilityId: String, @Path("eventId") eventId: String, @Query("partitionDate") partitionDate: Int): Call<BaseResponse<RemoteCalendarEvent>>

        @GET("api/facility/{facilityId}/services/{serviceId}")
        fun getService(@Path("facilityId") facilityId: String, @Path("serviceId") serviceId: String): Call<BaseResponse<RemoteService>>

        @GET("api/facility/{facilityId}/services/{serviceId}/staff")
        fun getServiceStaff(@Path("facilityId") facilityId: String, @Path("serviceId") serviceId: String): Call<BaseResponse<List<RemoteServiceStaff>>>

        @GET("api/staff/{staffId}")
        fun getStaff(@Path("staffId") staffId: String): Call<BaseResponse<RemoteStaff>>

        @GET("api/facility/{facilityId}/services/{serviceId}/availability")
        fun getAvailability(@Path("facilityId") facilityId: String, @Path("serviceId") serviceId: String, @Query("from") from: Long, @Query("to") to: Long): Call<BaseResponse<List<ServiceItem>>>

        @POST("api/facility/{facilityId}/services/{serviceId}/book")
        fun book(@Path("facilityId") facilityId: String, @Path("serviceId") serviceId: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Call<BaseResponse<RemoteCalendarEvent>>

        /**
         * The unbook answer's data is read as a string map; call only checks that it is present.
         */
        @POST("api/facility/{facilityId}/services/{serviceId}/unbook")
        fun unbook(@Path("facilityId") facilityId: String, @Path("serviceId") serviceId: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Call<BaseResponse<Map<String, String>>>
    }

    class RemoteService(val id: String = "", val facilityId: String = "", val name: String = "", val description: String? = null, val durationMinutes: Int = 0)

    class RemoteStaff(val id: String = "", val name: String = "", val imageUrl: String? = null)

    /**
     * One staff member offered for a service, as getServiceStaff lists them; every list field
     * defaults to empty.
     */
    class RemoteServiceStaff(
        val facilityId: String = "", val staffId: String = "", val displayFullName: String = "", val subtitle: String = "",
        val about: String = "", val imageUrl: String = "", val thumbnailUrl: String = "",
        val infos: List<String> = emptyList(), val expertise: List<String> = emptyList(), val images: List<String> = emptyList()
    )

    /**
     * Client headers are applied once, when the repository is built. Authentication is applied
     * again in call before each request.
     */
    private val client = BaseApiClient(context.getString(R.string.calendar_service_address)).also { applyClientHeaders(it) }

    /**
     * Each Date becomes epoch milliseconds through Date.time; for example, Date(0) sends from=0.
     */
    fun fetchEvents(facilityId: String, from: Date, to: Date): ApiResponse<List<RemoteCalendarEvent>> = call { getEvents(facilityId, from.time, to.time) }

    fun fetchEvent(facilityId: String, eventId: String, partitionDate: Int) = call { getEvent(facilityId, eventId, partitionDate) }

    fun fetchService(facilityId: String, serviceId: String) = call { getService(facilityId, serviceId) }

    fun fetchServiceStaff(facilityId: String, serviceId: String) = call { getServiceStaff(facilityId, serviceId) }

    fun fetchStaff(staffId: String) = call { getStaff(staffId) }

    /** The service's free periods from [from] to [to]. */
    fun fetchAvailability(facilityId: String, serviceId: String, from: Date, to: Date) = call { getAvailability(facilityId, serviceId, from.time, to.time) }

    /** Books [serviceId] with [staffId] from [startDate]; the answer is the booked event. */
    fun book(facilityId: String, serviceId: String, staffId: String, startDate: Date) =
        call { book(facilityId, serviceId, mapOf("staffId" to staffId, "startTime" to startDate.time, "partitionDate" to DateFormatter.toPartitionDate(startDate))) }

    /** Cancels the caller's booking of [serviceId] with [staffId] that starts at [startDate]. */
    fun unbook(facilityId: String, serviceId: String, staffId: String, startDate: Date) =
        call { unbook(facilityId, serviceId, mapOf("staffId" to staffId, "startTime" to startDate.time)) }

    /**
     * Runs one request synchronously: it applies auth, creates a fresh service proxy and blocks in
     * execute until the answer arrives.
     */
    private fun <T> call(request: CalendarServiceApi.() -> Call<BaseResponse<T>>): ApiResponse<T> = catchApiResponse {
        applyAuth(client)
        val response = client.retrofit.create(CalendarServiceApi::class.java).request().execute()
        // data is null when the body or its envelope has no payload.
        val data = response.body()?.data
        // Success needs both a 2xx code and non-null data. Otherwise the result carries the
        // envelope's first error message, or "HTTP <code>" when there is none; for example, a 200
        // with no data and no errors becomes "HTTP 200".
        if (response.isSuccessful && data != null) ApiSuccessResponse(data)
        else ApiErrorResponse(response.body()?.errors?.firstOrNull()?.errorMessage ?: "HTTP ${response.code()}")
    }
}
