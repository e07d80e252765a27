/*
 * Runs MeetRepository against the server that ServerRule provides, with its storage cleared first.
 * Each LiveData Resource is read once it leaves LOADING. The first test takes a meeting through
 * fetch, join, attendee and status reads, and leave; each step depends on the server state the
 * previous one left. The second stores heart rates for a session, saves the activity, checks the
 * record on the server, and then shares a link.
 */
package com.solnotor.mywellness.meet

import android.app.Application
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.meet.local.MeetStorage
import com.solnotor.mywellness.meet.remote.MeetService
import com.solnotor.mywellness.sdk.android.arch.core.Resource
import com.solnotor.mywellness.sdk.android.arch.core.ResourceStatus
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.utils.AppUtils
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetRepositoryTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Lazy so rule.context is only read once the test body runs; clear empties meeting data left
     * by earlier tests.
     */
    private val repository by lazy { MeetRepository(MeetStorage().apply { clear() }, MeetService(rule.context, AppUtils)) }

    /**
     * Passes leaving LOADING as the condition to rule.collect and keeps the last emission
     * collected.
     */
    private fun <T> last(data: LiveData<Resource<T>>) = rule.collect(data) { it.status != ResourceStatus.LOADING }.last()

    @Test
    fun joinInTheServersMediaRegionThenLeave() {
        assertEquals("Live spinning", last(repository.getMeeting("mt1")).data!!.title)
        val join = last(repository.joinMeeting("mt1", "Anna", "Rossi", "anna", "", false))
        // Joining must succeed and report the media region the server assigns.
        assertEquals(ResourceStatus.SUCCESS, join.status)
        assertEquals("eu-south-1", join.data!!.mediaRegion)
        // The new attendee comes after the one already on the server, which makes the count 2.
        assertEquals(listOf("Bea Neri", "Anna Rossi"), last(repository.getAttendees("mt1")).data!!.map { it.fullName })
        assertEquals(2, last(repository.getStatus("mt1")).data!!.attendeeCount)

        assertEquals(ResourceStatus.SUCCESS, last(repository.unJoinMeeting("mt1")).status)
        // Leaving brings the count back to 1, and an unknown meeting id ends in ERROR.
        assertEquals(1, last(repository.getStatus("mt1")).data!!.attendeeCount)
        assertEquals(ResourceStatus.ERROR, last(repository.getMeeting("nope")).status)
    }

    @Test
    fun savedActivityCarriesTheStoredHeartRatesAndTheLinkIsShared() {
        // Two heart rates for session s1, at 60_000 and 120_000; each call settles before the next
        // is made.
        last(repository.addHRValue("s1", 120, 60_000))
        last(repository.addHRValue("s1", 130, 120_000))
        val event = CalendarEvent().apply { facilityId = "f1"; eventId = "ev1"; partitionDate = 20260510; startDate = Date(0); endDate = Date(3_600_000) }
        // Saving with a duration of 3600 turns the stored rates into a single workoutSessions row.
        assertEquals(ResourceStatus.SUCCESS, last(repository.saveActivity(event, "s1", 3600)).status)
        val session = rule.server.table("workoutSessions").single()
        assertEquals("f1", session["facilityId"])
        // The rates come back as doubles under layout.hrResources, in the order they were added.
        assertEquals(listOf(120.0, 130.0), ((session["layout"] as Map<*, *>)["hrResources"] as List<*>).map { (it as Map<*, *>)["heartRate"] })

        assertEquals(ResourceStatus.SUCCESS, last(repository.shareLink(7, "ev1", "u1", "f1")).status)
        // Sharing leaves exactly one liveStreamMails row.
        assertEquals(1, rule.server.table("liveStreamMails").size)
    }
}
