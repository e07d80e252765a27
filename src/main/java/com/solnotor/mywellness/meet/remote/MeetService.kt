/*
 * Wraps the meet and calendar remote APIs used around a live session: joining and leaving a
 * meeting, reading its attendees, details, status and media region, notifying a user about a
 * live-streaming event, and uploading the finished workout with its heart-rate samples.
 * Construction registers both clients and applies their headers. Each call then takes the shared
 * client instance and applies auth before sending the request. Every public method catches any
 * exception, logs it and returns ApiResponse.fromException, so callers always receive an
 * ApiResponse rather than a thrown error.
 */
package com.solnotor.mywellness.meet.remote

import android.content.Context
import android.os.Build
import android.util.Log
import com.solnotor.mywellness.meet.local.HeartRateSample
import com.solnotor.mywellness.network.config.R
import com.solnotor.mywellness.sdk.android.apis.client.calendar.CalendarClient
import com.solnotor.mywellness.sdk.android.apis.client.calendar.model.NotifyUserInput
import com.solnotor.mywellness.sdk.android.apis.client.meet.MeetClient
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.AttendeeJoin
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.AttendeesResponse
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinInfoResponse
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinRequest
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.MediaRegion
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Meeting
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Status
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.UnJoinResponse
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.resource.response.ApiErrorResponse
import com.solnotor.mywellness.sdk.android.resource.response.ApiResponse
import com.solnotor.mywellness.sdk.android.resource.response.ApiSuccessResponse
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.sdk.android.resource.util.fromRetrofitResponse
import com.solnotor.mywellness.sdk.android.resource.util.fromStandardResponse
import com.solnotor.mywellness.sdk.android.training.model.HeartRateType
import com.solnotor.mywellness.sdk.android.training.model.MeasurementUnitType
import com.solnotor.mywellness.sdk.android.training.model.MeasurementValue
import com.solnotor.mywellness.sdk.android.workout.model.HrResourceIds
import com.solnotor.mywellness.sdk.android.workout.model.LayoutIds
import com.solnotor.mywellness.sdk.android.workout.model.PhysicalActivityMeasures
import com.solnotor.mywellness.sdk.android.workout.model.PhysicalActivityResult
import com.solnotor.mywellness.sdk.android.workout.service.session.input.WorkoutUploadRequest
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import java.util.concurrent.TimeUnit

class MeetService(
    context: Context,
    config: MyWellnessClientFactory.ClientConfig
) : MyWellnessClientFactory(context, config) {
    /**
     * The getters below read instances with getInstance()!!, which relies on getOrCreate having
     * run here; if getInstance returns null, the !! throws inside the public method and the caller
     * gets an error response.
     */
    init {
        val meetClient = MeetClient.getOrCreate(context.getString(R.string.meet_service_address))
        super.applyClientHeaders(meetClient)
        val calendarClient = CalendarClient.getOrCreate(context.getString(R.string.calendar_service_address))
        super.applyClientHeaders(calendarClient)
    }

    private fun getCalendarClient(): CalendarClient {
        // Auth is applied on each call rather than once in init. The cast assumes applyAuth hands
        // back the client it was given; anything else throws ClassCastException, which the callers
        // catch.
        return super.applyAuth(CalendarClient.getInstance()!!) as CalendarClient
    }

    private fun getMeetClient(): MeetClient {
        return super.applyAuth(MeetClient.getInstance()!!) as MeetClient
    }

    suspend fun joinMeeting(
        meetingId: String,
        firstName: String,
        lastName: String,
        nickname: String,
        pictureUrl: String,
        showUsingAvatars: Boolean,
        mediaRegion: String
    ): ApiResponse<BaseResponse<JoinInfoResponse>> {
        return try {
            val meetRequest = getMeetClient().meetRequest
            val attendeeJoin =
                AttendeeJoin(firstName, lastName, nickname, pictureUrl, showUsingAvatars, mediaRegion)
            val response = meetRequest.join(meetingId, JoinRequest(attendeeJoin))
            // Success needs a non-null data field, not just a 2xx code. A 2xx response whose body
            // has null data falls through to the error branches.
            if (response.body()?.data != null) {
                ApiSuccessResponse(response.body()!!)
            } else if (response.code() == 403) {
                // 403 is returned when the meeting has no seats left
                ApiErrorResponse("No free seats")
            } else {
                // Takes the first server error message, or an empty string when the body or its
                // errors are missing; for example, a 500 with no body yields ApiErrorResponse("").
                ApiErrorResponse(response.body()?.errors?.firstOrNull()?.message ?: "")
            }
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    /**
     * Unlike the other methods this is not suspend, so the caller decides which thread the upload
     * runs on.
     */
    fun uploadWorkoutSession(
        event: CalendarEvent,
        sessionId: String,
        duration: Long,
        facilityId: String,
        hrData: List<HeartRateSample>
    ): ApiResponse<PhysicalActivityResult> {
        return try {
            // Duration is sent as the only measure, tagged as seconds, and converted to Double
            // without scaling, so the caller must pass seconds.
            val measures = PhysicalActivityMeasures()
                .setMeasures(
                    listOf<MeasurementValue?>(
                        MeasurementValue()
                            .setType(HeartRateType.Duration)
                            .setUnit(MeasurementUnitType.Sec)
                            .setValue(duration.toDouble())
                    )
                )
            val hrResources = ArrayList<HrResourceIds>()
            // Sample order is kept as given.
            for (sample in hrData) {
                // Timestamps are truncated from milliseconds to whole seconds, e.g. 90_500 ms
                // becomes 90. toInt wraps for second counts above Int.MAX_VALUE.
                hrResources.add(
                    HrResourceIds()
                        .setHeartRate(sample.heartRate)
                        .setTime(TimeUnit.MILLISECONDS.toSeconds(sample.timestamp).toInt())
                )
            }
            // Commas in brand and model become dots because a comma separates the SDK level from
            // the device. For example, SDK 34, brand "Acme" and model "X1,Pro" give
            // "Android_34,Acme_X1.Pro". appVersion "1.2" with build "45" gives "1.2.45".
            val metadata = mapOf(
                "mwc_app_version" to config.appVersion + "." + config.appBuild,
                "mwc_so_version" to "Android_" + Build.VERSION.SDK_INT + "," +
                        (Build.BRAND + "_" + Build.MODEL).replace(",", "."),
                "mwc_calendareventid" to event.eventId,
                "mwc_calendarpartitiondate" to event.partitionDate.toString(),
                "mwc_session_id" to sessionId
            )
            // The date and start and end times come from the calendar event, not from the measured
            // duration. The session is sent as non-draft.
            val body = WorkoutUploadRequest()
                .setFacilityId(facilityId)
                .setDate(event.date)
                .setIsDraft(false)
                .setMetadata(metadata)
                .setMeasures(measures)
                .setStartTime(event.startTime)
                .setEndTime(event.endTime)
                .setLayout(LayoutIds().setHrResources(hrResources))
            // The workout client comes from the factory base class. fromStandardResponse turns its
            // result into an ApiResponse.
            val output = createWorkoutSessionClient().uploadWorkout(body)
            output.fromStandardResponse()
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun shareLink(
        userId: Int,
        partitionDate: String,
        id: String,
        email: String
    ): ApiResponse<Unit> {
        return try {
            val response = getCalendarClient().liveStreamRequest
                .notifyUserAboutLiveStreamingEvent(
                    NotifyUserInput(
                        userId, partitionDate,
                        id, email
                    )
                )
            response.let {
                // Only the HTTP status is checked and the body is ignored; any non-2xx gives an
                // error with an empty message.
                if (it.isSuccessful) ApiSuccessResponse(Unit)
                else ApiErrorResponse("")
            }
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun unJoinMeeting(meetingId: String): ApiResponse<BaseResponse<UnJoinResponse>> {
        return try {
            // An empty Any() is sent as the request body. fromRetrofitResponse uses the context to
            // build the ApiResponse.
            getMeetClient().meetRequest.unJoin(meetingId, Any()).fromRetrofitResponse(context)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun getAttendees(meetingId: String): ApiResponse<BaseResponse<AttendeesResponse>> {
        return try {
            // Same pattern as unJoinMeeting: the response is converted as is, and only exceptions
            // are handled here.
            getMeetClient().meetRequest.getAttendees(meetingId).fromRetrofitResponse(context)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun getMediaRegion(): ApiResponse<MediaRegion> {
        return try {
            // Unlike the meeting calls, this takes no meeting id and its result is not wrapped in
            // BaseResponse.
            getMeetClient().meetRequest.getMediaRegion().fromRetrofitResponse(context)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun getMeeting(meetingId: String): ApiResponse<BaseResponse<Meeting>> {
        return try {
            // Failures come back through fromRetrofitResponse or, if an exception is thrown,
            // through fromException.
            getMeetClient().meetRequest.getMeeting(meetingId).fromRetrofitResponse(context)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }

    suspend fun getStatus(meetingId: String): ApiResponse<BaseResponse<Status>> {
        return try {
            // Returns the meeting status wrapped in BaseResponse, converted the same way as
            // getMeeting.
            getMeetClient().meetRequest.getStatus(meetingId).fromRetrofitResponse(context)
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.fromException(e)
        }
    }
}
