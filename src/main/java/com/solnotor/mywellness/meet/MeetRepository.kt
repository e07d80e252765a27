/*
 * Exposes meeting operations and local heart-rate storage as LiveData streams of Resource values.
 * Each method builds a liveData block on the IO dispatcher that emits loading, makes one storage
 * or service call, then emits success or error. A remote result counts as success only when the
 * response is an ApiSuccessResponse and its body, or the body's getData() payload, casts to the
 * expected model. Most failures carry the errorMessage of an ApiErrorResponse. addHRValue writes
 * heart-rate points to storage, and saveActivity reads stored points by session id and uploads
 * them with the workout.
 */
package com.solnotor.mywellness.meet

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.solnotor.mywellness.meet.local.HeartRatePoint
import com.solnotor.mywellness.meet.local.MeetStorage
import com.solnotor.mywellness.meet.remote.MeetService
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Attendee
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.AttendeesResponse
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinInfo
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinInfoResponse
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.MediaRegion
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Meeting
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Status
import com.solnotor.mywellness.sdk.android.arch.core.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.data.repository.base.BaseRepository
import com.solnotor.mywellness.sdk.android.training.model.SavePerformedPhysicalActivityResult
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import kotlinx.coroutines.Dispatchers

/**
 * The methods use the storage and service properties inherited from BaseRepository, which receives
 * the constructor arguments, not the constructor parameters themselves.
 */
class MeetRepository(storage: MeetStorage, service: MeetService) :
    BaseRepository<MeetStorage, MeetService>(storage, service) {

    /**
     * Each call builds a new LiveData, so each call makes its own request once the LiveData is
     * observed.
     */
    fun getMeeting(id: String): LiveData<Resource<Meeting>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())

        val response = service.getMeeting(id)

        // The getData() payload must itself be a Meeting; no wrapper type is unwrapped here,
        // unlike getAttendees and joinMeeting.
        val meeting = (response as? ApiSuccessResponse)?.body?.getData() as? Meeting

        if (meeting != null) {
            emit(Resource.success(meeting))
        } else {
            emit(Resource.error(""))
        }
    }

    fun getAttendees(id: String): LiveData<Resource<List<Attendee>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())

        val response = service.getAttendees(id)

        // Success needs both an AttendeesResponse payload and a non-null attendees() list, so an
        // empty list is still emitted as success.
        val attendees =
            ((response as? ApiSuccessResponse)?.body?.getData() as? AttendeesResponse)?.attendees()

        if (attendees != null) {
            emit(Resource.success(attendees))
        } else {
            emit(Resource.error((response as? ApiErrorResponse)?.errorMessage ?: ""))
        }
    }

    fun joinMeeting(id: String, firstName: String, lastName: String, nickname: String, pictureUrl: String, showUsingAvatars: Boolean): LiveData<Resource<JoinInfo>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            // The region lookup finishes before the join request, because its result is passed to
            // joinMeeting as the last argument.
            val regionResponse = service.getMediaRegion()

            // Falls back to a default region when none is returned
            val region = ((regionResponse as? ApiSuccessResponse)?.body as? MediaRegion)?.region() ?: "eu-central-1"

            val response = service.joinMeeting(id, firstName, lastName, nickname, pictureUrl, showUsingAvatars, region)

            // A join that returns a success response without a JoinInfoResponse payload is
            // reported as an error.
            val joinInfo = ((response as? ApiSuccessResponse)?.body?.getData() as? JoinInfoResponse)?.joinInfo()

            if (joinInfo != null) {
                emit(Resource.success(joinInfo))
            } else {
                emit(Resource.error((response as? ApiErrorResponse)?.errorMessage ?: ""))
            }
    }

    fun unJoinMeeting(id: String): LiveData<Resource<Unit>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            val response = service.unJoinMeeting(id)

            // Any non-null success body counts as success, and its content is ignored.
            if ((response as? ApiSuccessResponse)?.body != null) {
                emit(Resource.success(Unit))
            } else {
                emit(Resource.error((response as? ApiErrorResponse)?.errorMessage ?: ""))
            }
        }

    fun getStatus(id: String): LiveData<Resource<Status>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())

        val response = service.getStatus(id)

        val status = (response as? ApiSuccessResponse)?.body?.getData() as? Status

        if (status != null) {
            emit(Resource.success(status))
        } else {
            emit(Resource.error((response as? ApiErrorResponse)?.errorMessage ?: ""))
        }
    }

    fun saveActivity(calendarEvent: CalendarEvent, sessionId: String, duration: Long): LiveData<Resource<SavePerformedPhysicalActivityResult>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            // Points are read from local storage by session id before the upload, so only points
            // stored before this call are sent.
            val storedHeartRateValues = storage.getHeartRatePoints(sessionId)

            // The facility id comes from the calendar event, not from a separate argument.
            val response = service.uploadWorkoutSession(
                calendarEvent, sessionId, duration, calendarEvent.facilityId, storedHeartRateValues
            )

            // Here the typed body is emitted directly, with no getData() unwrapping or cast.
            if (response is ApiSuccessResponse) {
                emit(Resource.success(response.body))
            } else {
                emit(Resource.error((response as ApiErrorResponse).errorMessage))
            }
        }

    fun shareLink(userId: Int, partitionDate: String, id: String, email: String): LiveData<Resource<Unit>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            val response = service.shareLink(userId, partitionDate, id, email)

            // Success depends only on the response type, and the body is discarded.
            if (response is ApiSuccessResponse) {
                emit(Resource.success(Unit))
            } else {
                emit(Resource.error((response as? ApiErrorResponse)?.errorMessage ?: ""))
            }
        }

    fun addHRValue(externalId: String, hrValue: Int, timestamp: Long): LiveData<Resource<Unit>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading())

            val value = HeartRatePoint(
                externalId = externalId,
                rate = hrValue,
                timestamp = timestamp
            )

            // Success is emitted right after the store call returns, and nothing is read back to
            // check the write.
            storage.addHRValue(value)

            emit(Resource.success(Unit))
    }
}
