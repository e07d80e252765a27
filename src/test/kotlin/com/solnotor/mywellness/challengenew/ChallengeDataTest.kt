package com.solnotor.mywellness.challengenew

import android.app.Application
import android.os.Looper
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import com.solnotor.mywellness.standin.ServerRule
import d.n.a.b_2
import d.n.a.d_2
import d.n.a.e_2
import d.n.a.f_2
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeDataTest {
    @get:Rule
    val rule = ServerRule()

    /** Runs the fetch through the app's task runner and returns what reached the main thread. */
    private fun <T> run(fetch: BaseFetchData<T>): f_2<out T> {
        var delivered: f_2<out T>? = null
        var thread: Thread? = null
        e_2(rule.context).c(fetch, object : b_2<T> {
            override fun a(result: f_2<out T>) {
                delivered = result
                thread = Thread.currentThread()
            }
        })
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
        assertEquals(d_2.NO_ERRORS, top.a().a())
        val topFive = top.c()!!
        assertFalse(topFive.loading)
        assertEquals(listOf("Bea", "Carl", "Dana", "Emil", "Fay"), topFive.standings!!.participants.map { it.displayName })
        // the user is sixth: not on the first page
        assertEquals(null, topFive.ownParticipant)

        val all = run(ChallengeStandingsFetchData("ch1", 1, 7)).c()!!
        assertEquals(6, all.ownParticipant!!.position)
    }

    @Test
    fun teamPageAndServerErrorsAreReported() {
        val team = run(ChallengeTeamFetchData("ch2", "Red", 1, 10)).c()!!
        assertEquals(listOf("Anna", "Carl"), team.team!!.participants.map { it.displayName })
        assertEquals("u1", team.ownParticipant!!.userId)

        val missing = run(ChallengeStandingsFetchData("nope", 1, 5)).c()!!
        assertTrue(missing.hasError())
        assertTrue(missing.loading)
        assertNotEquals(0, missing.errors!!.size)
    }
}
