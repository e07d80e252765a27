package com.solnotor.mywellness.v2.features.classes

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.solnotor.mywellness.v2.features.classes.timetable.manager.CalendarEventsSyncManager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarEventsSyncTest {

    @Test
    fun syncIsOneUniquePeriodicWorkUntilCancelled() {
        val context = RuntimeEnvironment.getApplication()
        WorkManager.initialize(context, Configuration.Builder().build())
        fun infos() = WorkManager.getInstance(context).getWorkInfosForUniqueWork("class_events_sync_routine").get(10, TimeUnit.SECONDS)

        CalendarEventsSyncManager.scheduleSync(context)
        CalendarEventsSyncManager.scheduleSync(context)
        assertEquals(listOf(WorkInfo.State.ENQUEUED), infos().map { it.state })

        CalendarEventsSyncManager.cancelSync(context)
        assertEquals(listOf(WorkInfo.State.CANCELLED), infos().map { it.state })
    }
}
