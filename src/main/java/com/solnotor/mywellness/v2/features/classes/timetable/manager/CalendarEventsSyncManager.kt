/*
 * Keeps locally stored class events in step with the server by running a background job every
 * three hours while the device is online. scheduleSync enqueues SyncWorker as unique periodic
 * work, and cancelSync removes it under the same name. Each run uses a SyncRunner, which reads
 * local class events for a range starting at DateHelper.today() and fetches the remote ones for
 * the same facility and range. It copies changed start and end dates onto local events matched by
 * remoteId, then saves those events and re-arms their alarms. The worker reports success or
 * failure from the boolean that sync returns.
 */
package com.solnotor.mywellness.v2.features.classes.timetable.manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.solnotor.mywellness.app.data.calendar.mapper.CalendarEventMapper
import com.solnotor.mywellness.app.data.calendar.repository.CalendarRemoteRepository
import com.solnotor.mywellness.app.ui.classes.alarm.CalendarAlarmScheduler
import com.solnotor.mywellness.core.common.data.resource.ApiErrorResponse
import com.solnotor.mywellness.core.common.data.resource.ApiSuccessResponse
import com.solnotor.mywellness.core.common.utils.extensions.AnalyticsTracker
import com.solnotor.mywellness.core.common.utils.extensions.DateUtils2
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.helper.DateHelper
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent.CalendarEventType
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.concurrent.TimeUnit

object CalendarEventsSyncManager {

    private const val CLASS_EVENTS_SYNC_WORK_NAME = "class_events_sync_routine"

    class SyncWorker(appContext: Context, workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {

        /**
         * Each worker instance gets a new runner, with its own storage and repository.
         */
        private val syncRunner = SyncRunner(appContext)

        /**
         * A false from sync, whether from a failed fetch or a thrown storage or alarm error,
         * becomes Result.failure. True covers both the case with nothing to do and a completed
         * update.
         */
        override fun doWork(): Result {
            return when {
                syncRunner.sync() -> Result.success()
                else -> Result.failure()
            }
        }
    }

    private class SyncRunner(private val context: Context) {

        private val calendarEventStorage: CalendarEventStorage = CalendarEventStorage()
        private val remoteRepository: CalendarRemoteRepository = CalendarRemoteRepository(
            context = context,
            apiConfig = AppUtils.apiConfig
        )

        fun sync(): Boolean {

            AnalyticsTracker.log(this@SyncRunner, "CalendarEventsSyncManager start")

            // The same facility id is used for both the local query and the remote fetch, so the
            // two lists cover the same facility.
            val facilityId = FacilityUtils.SELECTED_FACILITY_ID

            val from = DateHelper.today()
            val to = DateHelper.today()
            DateUtils2.addDays(to, 1)

            val calendarEvents = calendarEventStorage
                .getCalendarEvents(
                    facilityId = facilityId,
                    dateStart = from,
                    dateEnd = to,
                    eventTypes = arrayOf(CalendarEventType.Class)
                )

            AnalyticsTracker.log(this@SyncRunner,
                "CalendarEventsSyncManager retrieve :: calendar events size -> ${calendarEvents.size}")

            // Only events that start after from and are flagged syncable are compared. Events with
            // a null startDate are dropped by the == true check.
            val calendarEventToSync = calendarEvents
                .filter {
                    it.startDate?.after(from) == true
                }
                .filter {
                    it.isSyncable
                }

            // With nothing to compare, the run succeeds without making any network call.
            if (calendarEventToSync.isEmpty()) {
                AnalyticsTracker.log(this@SyncRunner,
                    "CalendarEventsSyncManager success :: [Local Calendar Event] :: is empty")
                return true
            }

            val events = remoteRepository.fetchEvents(
                facilityId = facilityId,
                from = from,
                to = to
            )

            when (events) {
                is ApiErrorResponse -> {
                    AnalyticsTracker.log(this@SyncRunner,
                        "CalendarEventsSyncManager error :: [Remote Calendar Event] :: ${events.errorMessage}")
                }
                else -> {}
            }

            // Errors were logged above. Any response other than ApiSuccessResponse, whether an
            // error or otherwise, ends the run as failed.
            if (events !is ApiSuccessResponse)
                return false

            // mapNotNull drops remote entries that CalendarEventMapper cannot map, so those
            // entries never match a local event.
            val remoteCalendarEvents = events.data
                .mapNotNull { calendarEvent ->
                    CalendarEventMapper.map(
                        remote = calendarEvent,
                        facilityId = facilityId
                    )
                }

            val calendarEventsToUpdate = mutableListOf<CalendarEvent>()

            // Local events with no remote match by remoteId are left unchanged. For example, a
            // local start of 10:00 and a remote start of 10:30 for the same remoteId make the
            // local event take the remote start and end and join the update list. Equal dates
            // leave the event out of the list.
            calendarEventToSync.forEach { calendarEventLocal ->
                // Getting remote calendar event
                val calendarEventRemote =
                    remoteCalendarEvents.firstOrNull { it.remoteId == calendarEventLocal.remoteId }

                if (calendarEventRemote != null) {
                    if (calendarEventLocal.startDate != calendarEventRemote.startDate
                        || calendarEventLocal.endDate != calendarEventRemote.endDate
                    ) {
                        // Dates changed remotely: copy them to the local event
                        calendarEventLocal.startDate = calendarEventRemote.startDate
                        calendarEventLocal.endDate = calendarEventRemote.endDate

                        calendarEventsToUpdate.add(calendarEventLocal)
                    }
                }

            }

            AnalyticsTracker.log(this@SyncRunner,
                "CalendarEventsSyncManager not sync list :: size = ${calendarEventsToUpdate.size}")

            // If every matched event already had the remote dates, nothing is written and the run
            // succeeds.
            if (calendarEventsToUpdate.isEmpty()) {
                AnalyticsTracker.log(this@SyncRunner,
                    "CalendarEventsSyncManager success :: [Update db + alarm] :: no update required")
                return true
            }

            var result = true

            try {
                // The changed events are saved first, and then each event's alarm is cancelled and
                // scheduled, in that order. If a call throws after setCalendarEvents has returned,
                // the saved dates stay but the remaining events are not re-armed, and the run
                // reports failure.
                calendarEventsToUpdate.also { list ->
                    calendarEventStorage.setCalendarEvents(list)

                    CalendarAlarmScheduler
                        .run {
                            list.forEach { calendarEvent ->
                                cancelAlarm(context, calendarEvent)
                                scheduleAlarm(context, calendarEvent)
                            }
                        }
                }
            } catch (throwable: Throwable) {
                AnalyticsTracker.log(this@SyncRunner,
                    "CalendarEventsSyncManager error :: [Update db + alarm] :: ${throwable.message}")
                result = false
            }

            return result
        }

    }

    /**
     * Cancels by the unique name that scheduleSync uses, so it stops the periodic job no matter
     * which call enqueued it.
     */
    fun cancelSync(context: Context) {
        WorkManager
            .getInstance(context)
            .cancelUniqueWork(
                CLASS_EVENTS_SYNC_WORK_NAME
            )
    }

    /**
     * KEEP leaves an already-enqueued job of the same name in place, so calling this repeatedly
     * neither resets the three-hour period nor adds a second job.
     */
    fun scheduleSync(context: Context) {
        // Create a Constraints object that defines when the task should run
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // ...then create a PeriodicWorkRequest for the work...
        val syncCalendarEventWorkRequest =
            PeriodicWorkRequest.Builder(SyncWorker::class.java, 3, TimeUnit.HOURS)
            .setConstraints(constraints)
            .build()

        // ...and finally schedule it with WorkManager.
        WorkManager
            .getInstance(context)
            .enqueueUniquePeriodicWork(
                CLASS_EVENTS_SYNC_WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                syncCalendarEventWorkRequest
            )
    }
}
