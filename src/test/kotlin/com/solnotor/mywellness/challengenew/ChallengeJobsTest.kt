/*
 * Drives the challenge screens end to end on the ServerRule's server: opening from the home tile,
 * joining and leaving, team members, and the paged standings list. The helpers read the names
 * shown in a standings list, run the sync the app last requested through the SyncService adapter,
 * and open a challenge screen by id. rule.waitFor polls until the views reflect the server's
 * answers, so the assertions run only after loads finish.
 */
package com.solnotor.mywellness.challengenew

import android.content.SyncResult
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.challengenew.prizes.ChallengePrizeDetailsActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.sync.SyncService
import com.solnotor.mywellness.v2.features.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class ChallengeJobsTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun setUp() {
        FacilityUtils.select("f1", "Harbour Club")
    }

    private fun open(challengeId: String) =
        Robolectric.buildActivity(ChallengeBaseDetailActivity::class.java, ChallengeBaseDetailActivity.newIntent(rule.context, challengeId)).setup().get()

    /**
     * Returns an empty list when the screen has no recyclerTeams view yet, so waitFor keeps
     * polling instead of throwing.
     */
    private fun standings(screen: ChallengeBaseDetailActivity) = screen.findViewById<RecyclerView?>(R.id.recyclerTeams)?.let(::standingRows).orEmpty()

    private fun text(screen: ChallengeBaseDetailActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Holds the sync count seen at the last run, so each run proves that a new request was made
     * since then.
     */
    private var syncsRequested = 0

    /** Runs the sync last requested on the app's authority, as the system does; one must have been requested since the last run. */
    private fun runRequestedSync() {
        val account = AccountHelper.getAccount(rule.context)!!
        val authority = rule.context.getString(R.string.sync_authority)
        val status = ShadowContentResolver.getStatus(account, authority)
        assertTrue(status.syncRequests > syncsRequested)
        syncsRequested = status.syncRequests
        // Builds SyncService and calls its adapter's onPerformSync directly, on the test thread,
        // with the requested extras and a new SyncResult.
        Robolectric.buildService(SyncService::class.java).create().get().adapter
            .onPerformSync(account, status.syncExtras, authority, null, SyncResult())
    }

    @Test
    fun theChallengesTileOpensItsChallengeWithCountdownParticipantsAndStandings() {
        FacilityUtils.setUserFacilities(setOf("f1", "f2"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val area = home.supportFragmentManager.findFragmentByTag("homefragment_FacilityArea")!!
        // The tile fragment is added asynchronously, and it is found by its "id" argument, not by
        // a tag.
        rule.waitFor { area.childFragmentManager.fragments.any { it.arguments?.getString("id") == "Challenges" } }
        area.childFragmentManager.fragments.first { it.arguments?.getString("id") == "Challenges" }.requireView().performClick()

        // Home may start other activities first. The sequence pops started intents until it
        // reaches the challenge screen's intent, and throws NoSuchElementException if none
        // matches.
        val opened = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == ChallengeBaseDetailActivity::class.java.name }
        val screen = Robolectric.buildActivity(ChallengeBaseDetailActivity::class.java, opened).setup().get()
        rule.waitFor { standings(screen).size >= 5 }
        assertEquals("Spring steps", screen.supportActionBar!!.title)
        assertTrue(text(screen, R.id.countdown_title).endsWith("days left"))
        // A participant count of 7 that includes the member reads as the member plus 6 other
        // people.
        assertEquals("You and 6 other people", text(screen, R.id.textParticipants))
        assertEquals(listOf("Bea", "Carl", "Dana", "Emil", "Fay"), standings(screen).take(5))

        screen.findViewById<ViewGroup>(R.id.challenge_card).getChildAt(0).performClick()
        val about = shadowOf(screen).nextStartedActivity
        assertEquals(AboutChallengeActivity::class.java.name, about.component!!.className)
        // The challenge's rules reach the about screen as a boolean array extra of seven flags.
        assertEquals(listOf(true, false, true, false, false, false, true), about.getBooleanArrayExtra("args_challenge_rules")!!.toList())
        screen.findViewById<ViewGroup>(R.id.challenge_prizes).getChildAt(1).performClick()
        val prize = Robolectric.buildActivity(ChallengePrizeDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("A steel bottle for the winner", prize.findViewById<TextView>(R.id.challengeDescription).text.toString())
    }

    @Test
    fun joiningPutsTheMemberInTheStandingsAndLeavingTakesThemOut() {
        val screen = open("ch3")
        val join = screen.findViewById<Button>(R.id.challenge_join)
        rule.waitFor { join.isShown }
        assertEquals("Join", join.text.toString())
        assertEquals("No participants yet", text(screen, R.id.textParticipants))

        join.performClick()
        // Waits on both the label and the list, so neither one is read before it updates.
        rule.waitFor { join.text.toString() == "Leave" && standings(screen).isNotEmpty() }
        assertEquals(listOf("Anna"), standings(screen))
        // The join has requested a sync; running that sync caches the member's standing at
        // position 1.
        runRequestedSync()
        assertEquals(1, DataStorage.getInstance(rule.context).getCachedStanding("ch3")!!.position)

        join.performClick()
        rule.waitFor { join.text.toString() == "Join" }
        assertEquals("No participants yet", text(screen, R.id.textParticipants))
        assertEquals(emptyList<String>(), standings(screen))
        assertFalse(rule.server.table("challengeParticipants").any { it["challengeId"] == "ch3" })
        runRequestedSync()
        // After leaving, the sync drops the cached standing but keeps the cached challenge.
        assertNull(DataStorage.getInstance(rule.context).getCachedStanding("ch3"))
        assertEquals("Invitation run", DataStorage.getInstance(rule.context).getCachedChallenge("ch3")!!.challenge!!.title)
    }

    @Test
    fun aTeamOpensItsParticipantsAndTheStandingsScreenPagesOn() {
        // Adds 21 one-member teams, T1 to T21, to ch2. Together with the three seeded teams that
        // gives the 24 rows the paged list must reach.
        for (i in 1..21) rule.server.table("challengeParticipants") +=
            mutableMapOf("challengeId" to "ch2", "userId" to "x$i", "displayName" to "X$i", "score" to 1.0, "team" to "T$i")
        val screen = open("ch2")
        // The detail screen lists only two teams here, while the full standings list holds 24.
        rule.waitFor { standings(screen).size == 2 }
        assertEquals(listOf("Red", "Blue"), standings(screen))
        // the member's own team (Anna's) in bold
        fun own(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.standing_name).typeface == Typeface.defaultFromStyle(Typeface.BOLD) }

        val teams = screen.findViewById<RecyclerView>(R.id.recyclerTeams)
        assertEquals(listOf(true, false), own(teams))
        teams.getChildAt(0).performClick()
        val team = Robolectric.buildActivity(ChallengeTeamParticipantsActivityNew::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val members = team.findViewById<RecyclerView>(R.id.challenge_list)
        rule.waitFor { members.adapter!!.itemCount == 2 }
        assertEquals(listOf("Anna", "Carl"), standingRows(members))

        screen.findViewById<android.view.View>(R.id.btn_leaderboard).performClick()
        val all = Robolectric.buildActivity(ChallengeStandingsTeamActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = all.findViewById<RecyclerView>(R.id.challenge_list)
        rule.waitFor { list.adapter!!.itemCount >= ChallengePagedActivity.PAGE_SIZE }
        standingRows(list)
        // This wait ends only when all 24 teams are listed, which requires the pages after the
        // first to load.
        rule.waitFor { list.adapter!!.itemCount == 24 }
        assertEquals(24, list.adapter!!.itemCount)
        assertEquals(listOf("Red", "Blue", "Green"), standingRows(list).take(3))
        assertEquals(listOf(true, false, false), own(list).take(3))
    }
}
