/*
 * Serves services, staff, events and bookings to the service screens as LiveData of Resource.
 * Plain reads go through one NetworkBoundResource helper that reads local storage, calls the
 * calendar service and stores the answer. The free-slot and booking calls instead run as
 * coroutines on the IO dispatcher and call the service directly. Both storages are created with
 * the view model and shared by all its calls, while each call builds a new remote repository from
 * the caller's context.
 */
package com.solnotor.mywellness.v2.features.services

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solnotor.mywellness.app.data.calendar.mapper.CalendarEventMapper
import com.solnotor.mywellness.app.data.calendar.repository.CalendarRemoteRepository
import com.solnotor.mywellness.app.data.calendar.repository.CalendarRemoteRepository.RemoteServiceStaff
import com.solnotor.mywellness.core.common.ui.booking.BookingResult
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.NetworkBoundResource
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.Staff
import com.solnotor.mywellness.v2.data.services.local.ServiceStorage
import com.solnotor.mywellness.v2.data.services.local.model.Service
import com.solnotor.mywellness.v2.data.services.local.model.ServiceStaff
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers

/**
 * A facility's bookable services, their staff and the user's service bookings: read from the
 * calendar service, kept in the service and calendar storages, and served from them when the
 * service can't be reached.
 */
class ServiceViewModel : ViewModel() {

    /**
     * Held for the view model's whole life; every read and write below goes through this storage
     * or the calendar one.
     */
    private val serviceStorage = ServiceStorage()
    private val calendarStorage = CalendarEventStorage()

    /**
     * Passes the application context rather than the caller's, so no activity is handed to the
     * repository.
     */
    private fun remote(context: Context) = CalendarRemoteRepository(context.applicationContext, AppUtils.apiConfig)

    /**
     * Adapts three lambdas to NetworkBoundResource: load reads storage, fetch calls the service,
     * and save stores its answer. forceRefresh goes to the base class, which decides when to
     * fetch.
     */
    private fun <T, R> resource(forceRefresh: Boolean, load: () -> T?, fetch: () -> ApiResponse<R>, save: (R) -> Unit) =
        object : NetworkBoundResource<T, R>(forceRefresh) {
            override suspend fun loadFromDb(): T? = load()
            override suspend fun createCall(): ApiResponse<R> = fetch()
            override suspend fun saveCallResult(item: R) = save(item)
        }.asLiveData()

    /**
     * Maps a server staff entry onto the stored type for the given service; infos and expertise go
     * through setters rather than plain assignment.
     */
    private fun RemoteServiceStaff.toLocal(serviceId: String) = ServiceStaff(facilityId, serviceId, staffId, displayFullName).also {
        it.subtitle = subtitle
        it.about = about
        it.imageUrl = imageUrl
        it.thumbnailUrl = thumbnailUrl
        it.setInfos(infos)
        it.setExpertise(expertise)
        it.images = images
    }

    /**
     * The stored staff list of the service is replaced as a whole, so staff the server no longer
     * lists drop out of storage.
     */
    fun getStaffList(context: Context, facilityId: String, serviceId: String, forceRefresh: Boolean): LiveData<Resource<List<ServiceStaff>>> =
        resource(forceRefresh, { serviceStorage.findStaffList(facilityId, serviceId) }, { remote(context).fetchServiceStaff(facilityId, serviceId) }) { list ->
            serviceStorage.replaceStaff(facilityId, serviceId, list.map { it.toLocal(serviceId) })
        }

    /**
     * Fetches the whole list but stores only the one staff member. If the server no longer lists
     * staffId, nothing is written and any stored entry stays.
     */
    fun getStaff(context: Context, facilityId: String, serviceId: String, staffId: String, forceRefresh: Boolean): LiveData<Resource<ServiceStaff>> =
        resource(forceRefresh, { serviceStorage.findStaff(facilityId, serviceId, staffId) }, { remote(context).fetchServiceStaff(facilityId, serviceId) }) { list ->
            list.firstOrNull { it.staffId == staffId }?.let { serviceStorage.upsertStaff(facilityId, serviceId, it.toLocal(serviceId)) }
        }

    /**
     * Never forced to refresh; if the mapper returns null for the fetched event, nothing is
     * stored.
     */
    fun fetchEvent(context: Context, facilityId: String, eventId: String, partitionDate: Int): LiveData<Resource<CalendarEvent>> =
        resource(false, { calendarStorage.getCalendarEvent(facilityId, eventId, partitionDate) }, { remote(context).fetchEvent(facilityId, eventId, partitionDate) }) { event ->
            CalendarEventMapper.map(event, facilityId)?.let { calendarStorage.addOrUpdateCalendarEvent(it) }
        }

    /**
     * Only id, name and image url of the fetched staff member are stored.
     */
    fun fetchStaff(context: Context, staffId: String): LiveData<Resource<Staff>> =
        resource(false, { calendarStorage.getStaff(staffId) }, { remote(context).fetchStaff(staffId) }) { staff ->
            calendarStorage.addOrUpdateStaff(Staff().apply { id = staff.id; name = staff.name; imageUrl = staff.imageUrl })
        }

    /**
     * Read locally by serviceId alone, although the fetch uses both the facility and the service.
     */
    fun fetchService(context: Context, facilityId: String, serviceId: String): LiveData<Resource<Service>> =
        resource(false, { serviceStorage.findService(serviceId) }, { remote(context).fetchService(facilityId, serviceId) }) { service ->
            serviceStorage.saveService(Service().apply { id = service.id; this.facilityId = service.facilityId; name = service.name; description = service.description })
        }

    /**
     * The free sessions of [staffId] on [day]: the service's free periods of the staff member, cut in
     * sessions of the service's length; the staff's capacity is stored with them. None when the
     * staff member is not valid on that day.
     */
    fun getFreeSlots(context: Context, facilityId: String, serviceId: String, staffId: String, day: Date): LiveData<Resource<List<Date>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            val remote = remote(context)
            // Both the service, for its session length, and the day's availability are needed. If
            // either call fails, the stream ends with that error, taking the service's error
            // first.
            val service = remote.fetchService(facilityId, serviceId)
            val periods = remote.fetchAvailability(facilityId, serviceId, DateFormatter.startOfDay(day), DateFormatter.endOfDay(day))
            if (service !is ApiSuccessResponse || periods !is ApiSuccessResponse) {
                return@liveData emit(Resource.error(((service as? ApiErrorResponse) ?: periods as ApiErrorResponse).errorMessage))
            }
            // Staff missing from storage are fetched first so that findValidStaff below can see
            // them. A failed fetch is ignored here; the staff member stays missing, which gives no
            // slots.
            if (serviceStorage.findStaff(facilityId, serviceId, staffId) == null) {
                (remote.fetchServiceStaff(facilityId, serviceId) as? ApiSuccessResponse)?.body
                    ?.let { list -> serviceStorage.replaceStaff(facilityId, serviceId, list.map { it.toLocal(serviceId) }) }
            }
            val minutes = service.body.durationMinutes
            // Only availability periods that list this staff member count; a period with null
            // staffIds never does.
            val items = periods.body.filter { staffId in it.staffIds.orEmpty() }
            // The staff member's capacity is written from these periods before the slots are
            // computed.
            serviceStorage.updateStaffCapacity(facilityId, serviceId, items, minutes, staffId)
            val staff = serviceStorage.findValidStaff(facilityId, serviceId, day, staffId)
            // Each period yields as many whole sessions as fit. A 50-minute period with 20-minute
            // sessions gives 2, at its start and 20 minutes later, and the 10 minutes left over
            // are dropped. A length of zero or less gives no slots rather than dividing by zero.
            emit(Resource.success(if (staff == null || minutes <= 0) emptyList() else items.flatMap { item ->
                (0 until item.durationMinutes / minutes).map { Date(item.startTime + it * minutes * 60_000L) }
            }))
        }

    /** Books the session of [staffId] from [startDate] and stores the booked event. */
    fun bookSlot(context: Context, facilityId: String, serviceId: String, staffId: String, startDate: Date): LiveData<Resource<CalendarEvent>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            // The booked event is stored before it is emitted; if the mapper returns null, the
            // result is the error "Not found".
            when (val response = remote(context).book(facilityId, serviceId, staffId, startDate)) {
                is ApiSuccessResponse -> CalendarEventMapper.map(response.body, facilityId)
                    ?.also { calendarStorage.addOrUpdateCalendarEvent(it) }
                    ?.let { emit(Resource.success(it)) } ?: emit(Resource.error("Not found"))
                is ApiErrorResponse -> emit(Resource.error(response.errorMessage))
            }
        }

    /** Cancels the booking on the server; the answer is the service's [BookingResult]. */
    fun unbookEvent(context: Context, facilityId: String, serviceId: String, staffId: String, startDate: Date): LiveData<Resource<BookingResult>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())
            // The answer's "result" entry is turned into a BookingResult by its name; a missing
            // entry is looked up as the empty string.
            when (val response = remote(context).unbook(facilityId, serviceId, staffId, startDate)) {
                is ApiSuccessResponse -> emit(Resource.success(BookingResult.valueOf(response.body["result"].orEmpty())))
                is ApiErrorResponse -> emit(Resource.error(response.errorMessage))
            }
        }

    /** Stores the event as no longer booked by the user. */
    fun updateEventStatus(context: Context, event: CalendarEvent) {
        // Changes only the stored copy of the event; nothing is sent to the server here.
        event.userStatus = CalendarEvent.UserStatus.NotBooked
        calendarStorage.addOrUpdateCalendarEvent(event)
    }
}
