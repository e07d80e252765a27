/*
 * Reaches classes through the facility's CMS channel in two steps: each request first resolves the
 * facility's channel with CmsContentService, then calls EventService with that channel's id.
 * Search results are mapped by CalendarEventMapper and written to CalendarEventStorage under the
 * given day. Booking and cancelling change the passed event in place, store it again, and set or
 * clear its reminder through CalendarAlarmScheduler.
 */
package com.solnotor.mywellness.app.data.calendar.repository

import android.content.Context
import com.solnotor.mywellness.R
import com.solnotor.mywellness.app.data.calendar.mapper.CalendarEventMapper
import com.solnotor.mywellness.app.ui.classes.alarm.CalendarAlarmScheduler
import com.solnotor.mywellness.cms.api.CmsContentService
import com.solnotor.mywellness.cms.api.EventService
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.data.resource.util.getApiResponseFromBaseResponse
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventBookRequest
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventsSearchBody
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.v.api.base.BaseApiClient
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.Date
import retrofit2.Response

/**
 * The class calendar's classes, on the facility's CMS channel (EventService): the day's classes are
 * searched into the calendar storage; a booking or its cancelling is stored there with the class's
 * reminder alarm. Each call answers the server's error message, or null.
 */
class ClassEventsRepository(context: Context) : MyWellnessClientFactory(context, AppUtils.apiConfig) {

    private val client = BaseApiClient(context.getString(R.string.cms_service_address)).also { applyClientHeaders(it) }
    private val storage = CalendarEventStorage()
    /**
     * The only event type searchDay hands to the storage with the day's classes: Class.
     */
    private val types = arrayOf(CalendarEvent.CalendarEventType.Class)

    /**
     * Auth is applied to the shared client before each proxy is created, so both steps of every
     * call carry it.
     */
    private fun <T> service(type: Class<T>): T = applyAuth(client).retrofit.create(type)

    /** Calls [request] with the channel of [facilityId]. */
    private suspend fun <T : Any> call(facilityId: String, request: suspend EventService.(String) -> Response<BaseResponse<T>>): ApiResponse<T> =
        catchApiResponse {
            // A failed channel lookup ends the call with its message, and EventService is never
            // called. A channel without an id is passed on as an empty string.
            when (val channel = service(CmsContentService::class.java).getChannelByFacility(facilityId).getApiResponseFromBaseResponse(context)) {
                is ApiSuccessResponse -> service(EventService::class.java).request(channel.body.id.orEmpty()).getApiResponseFromBaseResponse(context)
                is ApiErrorResponse -> ApiErrorResponse(channel.errorMessage)
            }
        }

    suspend fun searchDay(facilityId: String, day: Date): String? =
        when (val response = call(facilityId) { searchEvents(it, EventsSearchBody()) }) {
            is ApiSuccessResponse -> null.also {
                // The day is passed as both the start and the end of the range the storage
                // updates; entries the mapper rejects are left out.
                storage.addOrUpdateCalendarEvents(facilityId, day, day, response.body.mapNotNull { CalendarEventMapper.map(it, facilityId) }, types)
            }
            is ApiErrorResponse -> response.errorMessage
        }

    suspend fun book(event: CalendarEvent): String? =
        when (val response = call(event.facilityId) { bookEvent(it, event.remoteId, EventBookRequest()) }) {
            is ApiSuccessResponse -> null.also {
                // On success the passed event itself changes, so callers holding it see the new
                // state without reloading.
                event.userStatus = CalendarEvent.UserStatus.Participant
                event.bookingId = response.body.id
                // The count is raised by one locally, not read back from the server.
                event.participantCount++
                storage.addCalendarEvents(listOf(event))
                // The alarm is set after the event is stored. CalendarAlarmScheduler sets nothing
                // when the event has no start or its reminder time has passed.
                CalendarAlarmScheduler.scheduleAlarm(context, event)
            }
            is ApiErrorResponse -> response.errorMessage
        }

    suspend fun cancel(event: CalendarEvent): String? =
        when (val response = call(event.facilityId) { cancelBooking(it, event.remoteId) }) {
            is ApiSuccessResponse -> null.also {
                // This mirrors book: status, booking id and count are reverted locally, the event
                // is stored again and its reminder is cancelled.
                event.userStatus = CalendarEvent.UserStatus.NotBooked
                event.bookingId = null
                event.participantCount--
                storage.addCalendarEvents(listOf(event))
                CalendarAlarmScheduler.cancelAlarm(context, event)
            }
            is ApiErrorResponse -> response.errorMessage
        }
}
