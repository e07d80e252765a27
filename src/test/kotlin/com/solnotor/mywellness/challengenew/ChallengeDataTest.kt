/*
 * Runs the challenge fetch classes through the app's TaskRunner against the ServerRule's server
 * and checks what each one delivers. The run helper blocks by idling the main looper until the
 * callback fires, then asserts that the callback came on the main thread. The tests cover paged
 * standings, the detail with the user's position, join and leave with their sync requests, team
 * pages, and the error for an unknown challenge.
 */
package com.solnotor.mywellness.challengenew

import android.app.Application
import android.os.Looper
import com.solnotor.mywellness.R
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.sync.SyncScheduler
import com.solnotor.mywellness.standin.ServerRule
import d.n.a.TaskCallback
import d.n.a.TaskError
import d.n.a.TaskResult
import d.n.a.TaskRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeDataTest {
    @get:Rule
    val rule = ServerRule()

    /** Runs the fetch through the app's task runner and returns what reached the main thread. */
    private fun <T> run(fetch: BaseFetchData<T>): TaskResult<out T> {
        // These are written by the callback on the main looper, which this test thread drives
        // itself, so no locking is needed.
        var delivered: TaskResult<out T>? = null
        var thread: Thread? = null
        TaskRunner(rule.context).execute(fetch, object : TaskCallback<T> {
            override fun onResult(result: TaskResult<out T>) {
                delivered = result
                thread = Thread.currentThread()
            }
        })
        // Waits at most 10 s of wall time; if nothing arrives, the thread check below fails.
        val end = System.currentTimeMillis() + 10_000
        while (delivered == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Looper.getMainLooper().thread, thread)
        return delivered!!
    }

    @Test
    fun standingsPageCarriesTheOwnParticipantOfAnIndividualChallenge() {
        val top = run(ChallengeStandingsFetchData("ch1", 1, 5))
        assertEquals(TaskError.NO_ERRORS, top.status.code)
        val topFive = top.getValue()!!
        assertFalse(topFive.loading)
        assertEquals(listOf("Bea", "Carl", "Dana", "Emil", "Fay"), topFive.standings!!.participants.map { it.displayName })
        // the user is sixth: not on the first page
        assertEquals(null, topFive.ownParticipant)

        // With a page size of 7, the first page reaches sixth place, so the own participant is
        // filled in with position 6.
        val all = run(ChallengeStandingsFetchData("ch1", 1, 7)).getValue()!!
        assertEquals(6, all.ownParticipant!!.position)
    }

    @Test
    fun detailComesWithTheUsersPosition() {
        val detail = run(ChallengeDetailFetchData("ch1", true, false)).getValue()!!
        assertFalse(detail.loading)
        assertEquals("Spring steps", detail.detail!!.title)
        assertEquals(7, detail.detail!!.participantCount)
        assertEquals(6, detail.position!!.position)
    }

    @Test
    fun joinByInvitationCodeAndLeaveRequestSyncs() {
        FacilityUtils.init(rule.context)
        FacilityUtils.select("f1", "Harbour Club")
        // getAccount must return an account; the sync counts below are read from the resolver
        // status for that account and the sync authority.
        val account = AccountHelper.getAccount(rule.context)!!
        val authority = rule.context.getString(R.string.sync_authority)

        val joined = run(ChallengeJoinFetchData(null, "RUN42")).getValue()!!
        assertFalse(joined.loading)
        assertEquals("f1", rule.server.table("challengeParticipants").single { it["challengeId"] == "ch3" }["facilityId"])
        // Joining by code with no challenge id makes one sync request on the app's account.
        assertEquals(1, ShadowContentResolver.getStatus(account, authority).syncRequests)

        val left = run(ChallengeLeaveFetchData("ch3")).getValue()!!
        assertFalse(left.loading)
        assertTrue(rule.server.table("challengeParticipants").none { it["challengeId"] == "ch3" })
        assertEquals("userData", ShadowContentResolver.getStatus(account, authority).syncExtras.getString(SyncScheduler.EXTRA_SYNC_TYPE))
        // Leaving adds two more requests, three in all, and the last one carries the sync type
        // extra "userData".
        assertEquals(3, ShadowContentResolver.getStatus(account, authority).syncRequests)
    }

    @Test
    fun teamPageAndServerErrorsAreReported() {
        val team = run(ChallengeTeamFetchData("ch2", "Red", 1, 10)).getValue()!!
        assertEquals(listOf("Anna", "Carl"), team.team!!.participants.map { it.displayName })
        assertEquals("u1", team.ownParticipant!!.userId)

        // The unknown id "nope" still delivers a value rather than a failed result; the error is
        // carried inside that value, with loading left true.
        val missing = run(ChallengeStandingsFetchData("nope", 1, 5)).getValue()!!
        assertTrue(missing.hasError())
        assertTrue(missing.loading)
        assertNotEquals(0, missing.errors!!.size)
    }
}
