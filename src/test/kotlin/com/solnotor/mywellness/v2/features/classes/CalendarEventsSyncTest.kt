/*
 * Checks CalendarEventsSyncManager in two ways. The first test checks that scheduling registers
 * one unique periodic work item, which a second call does not duplicate and which cancelling moves
 * to CANCELLED. The second test runs SyncWorker directly on an inline executor. It checks that the
 * worker moves a booked local event to the start time held by the server and schedules its
 * reminder alarm one hour before the new start. That test shifts the default time zone so the
 * moved event stays on the same local day, and restores the zone afterwards.
 */
package com.solnotor.mywellness.v2.features.classes

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.features.classes.timetable.manager.CalendarEventsSyncManager
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarEventsSyncTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun syncIsOneUniquePeriodicWorkUntilCancelled() {
        val context = RuntimeEnvironment.getApplication()
        // an earlier test's app may have made WorkManager's instance, which its statics keep
        listOf("sDefaultInstance", "sDelegatedInstance").forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        WorkManager.initialize(context, Configuration.Builder().build())
        // Reads the work registered under the unique name that scheduleSync uses, waiting at most
        // ten seconds on the future.
        fun infos() = WorkManager.getInstance(context).getWorkInfosForUniqueWork("class_events_sync_routine").get(10, TimeUnit.SECONDS)

        CalendarEventsSyncManager.scheduleSync(context)
        CalendarEventsSyncManager.scheduleSync(context)
        // Two schedule calls still leave exactly one enqueued work item under the unique name.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), infos().map { it.state })

        CalendarEventsSyncManager.cancelSync(context)
        // Cancelling keeps the same single entry, now in the CANCELLED state.
        assertEquals(listOf(WorkInfo.State.CANCELLED), infos().map { it.state })
    }

    @Test
    fun workerMovesBookedEventsToTheServersTimesAndTheirReminders() {
        // A zone where it is early morning now, so that the moved event still starts today.
        val zone = TimeZone.getDefault()
        // The current UTC hour, from epoch milliseconds: whole hours since the epoch, modulo 24.
        val utcHour = ((System.currentTimeMillis() / 3_600_000) % 24).toInt()
        // The offset is ((6 - h + 36) % 24) - 12, which always falls in -12..+11 and makes the
        // local hour 6. For h = 10 it gives GMT-4, and for h = 20 it gives GMT+10, which is 6:00
        // on the next day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (((6 - utcHour + 36) % 24) - 12).let { if (it < 0) "$it" else "+$it" }))
        try {
            val context = rule.context
            FacilityUtils.init(context)
            FacilityUtils.select("f1", "Harbour Club")
            val now = System.currentTimeMillis()
            val storage = CalendarEventStorage()
            // A booked event starting one minute from now gives the worker a participant event to
            // reconcile.
            storage.addCalendarEvents(listOf(CalendarEvent().apply {
                id = "c1"; remoteId = "c1"; facilityId = "f1"; title = "Spinning"
                startDate = Date(now + 60_000); endDate = Date(now + 3_660_000); userStatus = CalendarEvent.UserStatus.Participant
            }))
            // On the server the same event starts three hours later; participant u1 marks it as
            // booked there too.
            val moved = now + 3 * 3_600_000L
            rule.server.table("facilityEvents") += mutableMapOf<String, Any?>("id" to "c1", "eventId" to "c1", "facilityId" to "f1",
                "eventType" to "Class", "name" to "Spinning", "startTime" to moved, "endTime" to moved + 3_600_000, "participants" to listOf("u1"))

            // Runs every task inline on the calling thread, so doWork finishes before the
            // assertions run.
            val direct = Executor { it.run() }
            // The progress and foreground updaters throw, so the test fails if the worker tries to
            // report either.
            val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, direct,
                WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
                ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
                ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
            // doWork is called directly rather than enqueued, and it must report success.
            assertEquals(ListenableWorker.Result.success(), CalendarEventsSyncManager.SyncWorker(context, parameters).doWork())

            // The local start date is replaced by the server's startTime.
            assertEquals(Date(moved), storage.getCalendarEvent("c1")!!.startDate)
            val alarms = org.robolectric.Shadows.shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            // Exactly one alarm remains, one hour before the moved start. No alarm is left at the
            // old time.
            assertEquals(listOf(moved - 3_600_000), alarms.map { it.triggerAtMs })
        } finally {
            // Restores the original zone even if an assertion fails, so later tests see the normal
            // default.
            TimeZone.setDefault(zone)
        }
    }
}
