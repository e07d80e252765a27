/*
 * Gives the UI calendar filters and events as LiveData that first emits loading and then a result,
 * with the work done on the IO dispatcher. Filter reads and writes go straight to
 * CalendarEventStorage through load. Events are fetched for each facility from
 * CalendarRemoteRepository and stored, then always read back from storage, so even a successful
 * fetch is shown through what storage returns.
 */
package com.solnotor.mywellness.app.ui.classes

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solnotor.mywellness.app.data.calendar.mapper.CalendarEventMapper
import com.solnotor.mywellness.app.data.calendar.repository.CalendarRemoteRepository
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers

/**
 * The user's saved class-calendar filters (kept in the calendar storage) and the facilities'
 * events that the filter editor offers to pick from.
 */
class CalendarEventsFilterViewModel : ViewModel() {

    private val storage = CalendarEventStorage()

    /**
     * Runs block on Dispatchers.IO inside the LiveData builder. A null result is reported as the
     * error "Not found".
     */
    private fun <T> load(block: () -> T?): LiveData<Resource<T>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        emit(block()?.let { Resource.success(it) } ?: Resource.error("Not found"))
    }

    /** The whole club first ([allLabel], all of [facilityId]), then the saved filters by name. */
    fun loadFilters(context: Context, facilityId: String, allLabel: String): LiveData<Resource<List<CalendarFilter>>> = load {
        // The all-facility entry is rebuilt on each load and is not saved, so it always heads the
        // list.
        val all = CalendarFilter(facilityId).apply {
            name = allLabel
            addFacility(facilityId)
        }
        // Saved filters are sorted by lowercased name. For example, "gym" comes before "Pool",
        // although plain string order would put the capital letter first.
        listOf(all) + storage.getCalendarFilters().sortedBy { it.name.lowercase() }
    }

    fun getFilter(context: Context, id: String): LiveData<Resource<CalendarFilter>> = load { storage.getCalendarFilter(id) }

    fun saveFilter(context: Context, filter: CalendarFilter): LiveData<Resource<Boolean>> = load {
        // Yields true whenever saveCalendarFilter returns, so this Resource is never an error.
        storage.saveCalendarFilter(filter)
        true
    }

    fun deleteFilter(context: Context, id: String): LiveData<Resource<Boolean>> = load {
        storage.deleteCalendarFilter(id)
        true
    }

    /**
     * The events of [facilityIds] from [startDate] to [endDate]: read from the calendar service
     * and stored, or, when it can't be reached, the stored ones with the error.
     */
    fun getCalendarEvents(context: Context, facilityIds: Array<String>, startDate: Date, endDate: Date, forceRefresh: Boolean): LiveData<Resource<List<CalendarEvent>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            // Built for each request from the application context.
            val remote = CalendarRemoteRepository(context.applicationContext, AppUtils.apiConfig)
            var error: String? = null
            // Facilities are fetched one after another. A failure for one does not stop the rest,
            // and only the last failure's message is kept.
            facilityIds.forEach { facilityId ->
                when (val response = remote.fetchEvents(facilityId, startDate, endDate)) {
                    is ApiSuccessResponse -> storage.addOrUpdateCalendarEvents(facilityId, startDate, endDate,
                        response.body.mapNotNull { CalendarEventMapper.map(it, facilityId) }, CalendarEvent.CalendarEventType.values())
                    is ApiErrorResponse -> error = response.errorMessage
                }
            }
            // Read back after all fetches, so a facility whose fetch failed still shows the events
            // stored for it earlier.
            val events = storage.getCalendarEvents(facilityIds, startDate, endDate, CalendarEvent.CalendarEventType.values())
            // Any failure gives an error that still carries the events. For example, with two
            // facilities where the second fails, the result is Resource.error holding both
            // facilities' stored events.
            emit(error?.let { Resource.error(it, events) } ?: Resource.success(events))
        }
}
