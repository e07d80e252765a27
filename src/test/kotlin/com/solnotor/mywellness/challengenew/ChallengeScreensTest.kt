/*
 * Drives the challenge screens and widgets under Robolectric: the about screen built from intent
 * extras, the individual and team standings lists, the participants label, the image target and
 * the prize click listener. Each widget is created on a live activity and fed data. It is then
 * checked through its views and through the next started activity that the shadow records. The
 * individual standings load off the main thread, so that test pumps the main looper until its
 * LoadListener fires, while the team test checks its listener right after setTeams returns.
 * standingRows serves both standings checks.
 */
package com.solnotor.mywellness.challengenew

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.challengenew.prizes.ChallengePrizeDetailsActivity
import com.solnotor.mywellness.challengenew.widget.IndividualChallengeStandingsView
import com.solnotor.mywellness.challengenew.widget.LoadListener
import com.solnotor.mywellness.challengenew.widget.ParticipantsChallengeView
import com.solnotor.mywellness.challengenew.widget.TeamChallengeStandingsView
import com.solnotor.mywellness.data.resource.challenge.model.Challenge
import com.solnotor.mywellness.data.resource.challenge.model.ChallengePrize
import com.solnotor.mywellness.data.resource.challenge.model.ChallengeType
import com.solnotor.mywellness.data.resource.challenge.model.TeamStanding
import com.solnotor.mywellness.standin.ServerRule
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The names on the rows of a standings list, laid out tall enough to show them all; "-" for a header. */
internal fun standingRows(list: RecyclerView): List<String> {
    // A RecyclerView only creates child views during layout, so without this measure and layout
    // pass childCount would be zero. The 4000-pixel height leaves room for every row the tests
    // expect, for example seven rows in the individual list.
    list.measure(1080, 4000)
    list.layout(0, 0, 1080, 4000)
    // Only attached children are read, so a row that fell outside the 4000-pixel window would be
    // missing from the result.
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView?>(R.id.standing_name)?.text?.toString() ?: "-" }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeScreensTest {
    /**
     * The rule provides the context used to build intents and services, and the server the widgets
     * load from.
     */
    @get:Rule
    val rule = ServerRule()

    /**
     * The Individual type selects the individual standings path, and the team widget test reuses
     * the same object.
     */
    private val challenge = Challenge("ch1", "Spring steps", type = ChallengeType.Individual, startTime = 0, endTime = 4102444800000)

    /**
     * Builds the about screen from an intent whose extras come from the lambda and runs it through
     * setup, so onCreate has already read the extras when the activity is returned.
     */
    private fun about(extras: Intent.() -> Unit) =
        Robolectric.buildActivity(AboutChallengeActivity::class.java, Intent(rule.context, AboutChallengeActivity::class.java).apply(extras)).setup().get()

    @Test
    fun aboutShowsTheDescriptionAndTheRulesInForceAndClosesWithoutRules() {
        val screen = about {
            putExtra("args_challenge_description", "Most moves in April")
            // Seven flags, one per rule row in the order listed below; a true flag must make its
            // row visible, so the first flag shows automaticInThisClub.
            putExtra("args_challenge_rules", booleanArrayOf(true, false, false, true, false, false, true))
        }
        assertEquals("Most moves in April", screen.findViewById<TextView>(R.id.challengeDescription).text.toString())
        val rows = listOf(R.id.automaticInThisClub, R.id.manualclubData, R.id.automaticOutdoorAct, R.id.includeCalories,
            R.id.automaticInOthersClubs, R.id.manualEverywhere, R.id.automaticHrTraining)
        assertEquals(listOf(true, false, false, true, false, false, true), rows.map { screen.findViewById<View>(it).visibility == View.VISIBLE })

        // Without the rules extra the activity finishes itself during setup, so isFinishing is
        // already true.
        assertTrue(about { putExtra("args_challenge_description", "x") }.isFinishing)
    }

    @Test
    fun individualStandingsShowTheTopFiveThenTheOwnRowAndOpenTheLeaderboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = IndividualChallengeStandingsView(activity)
        activity.setContentView(view)
        var loaded = 0
        view.setChallenge(challenge, "u1", 7, object : LoadListener {
            override fun onLoadComplete() { loaded++ }
        })
        // Loading completes off the main thread, so the loop alternates between running queued
        // main-looper tasks and a short sleep. It gives up after ten seconds, leaving loaded at 0
        // and failing the next assertion.
        val end = System.currentTimeMillis() + 10_000
        while (loaded == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Requiring exactly 1 also catches a listener that is called more than once.
        assertEquals(1, loaded)
        // The expected rows are five named rows, then a row without a name view acting as
        // separator, then the user's own row.
        assertEquals(listOf("Bea", "Carl", "Dana", "Emil", "Fay", "-", "Anna"), standingRows(view.findViewById(R.id.recyclerTeams)))

        view.findViewById<View>(R.id.btn_leaderboard).performClick()
        // The leaderboard button starts the full individual standings activity; the shadow records
        // the intent instead of launching it.
        assertEquals(ChallengeStandingsIndividualActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun teamWidgetParticipantsImageAndPrize() {
        // ChallengeBaseDetailActivity hosts the widgets because the image target and prize
        // listener below take it as their activity.
        val activity = Robolectric.buildActivity(ChallengeBaseDetailActivity::class.java).setup().get()
        val teams = TeamChallengeStandingsView(activity)
        activity.setContentView(teams)
        var loaded = false
        // Three teams go in but only two rows are expected below, so the widget shows fewer rows
        // than it receives.
        teams.setTeams(challenge, "u1", listOf(TeamStanding("Blue", "Blue", 1, 70.0), TeamStanding("Red", "Red", 2, 90.0), TeamStanding("Green", "Green", 3, 10.0)),
            object : LoadListener { override fun onLoadComplete() { loaded = true } })
        // No looper pumping happens here, so the listener must already have run by the time
        // setTeams returns.
        assertTrue(loaded)
        val list = teams.findViewById<RecyclerView>(R.id.recyclerTeams)
        assertEquals(listOf("Blue", "Red"), standingRows(list))
        // Clicking the second row opens the participants screen for that team, passed as the
        // serializable "team" extra.
        list.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ChallengeTeamParticipantsActivityNew::class.java.name, opened.component!!.className)
        assertEquals("Red", (opened.getSerializableExtra("team") as TeamStanding).name)

        val participants = ParticipantsChallengeView(activity)
        // With a count of 4 and the flag true, the label counts the user apart: 4 becomes "You and
        // 3 other people".
        participants.setParticipantsCount(4, true)
        assertEquals("You and 3 other people", participants.findViewById<TextView>(R.id.textParticipants).text.toString())

        // Picasso lets the singleton be set only once per process, so runCatching swallows the
        // failure when an earlier test already set it.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(activity).build()) }
        // This layout supplies the challengeImage view that the target writes into.
        activity.setContentView(R.layout.activity_challenge_screen)
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // onBitmapLoaded is called directly, so nothing is fetched and the bitmap goes straight to
        // the view.
        ChallengeBaseDetailImageTarget("http://127.0.0.1:9/c.png", activity).onBitmapLoaded(bitmap, Picasso.LoadedFrom.NETWORK)
        assertEquals(bitmap, (activity.findViewById<ImageView>(R.id.challengeImage).drawable as android.graphics.drawable.BitmapDrawable).bitmap)

        val prize = ChallengePrize(1, "Gold bottle")
        // Clicking with any view opens the prize details activity.
        ChallengeBaseDetailPrizeClickListener(prize, activity, 0, listOf(prize), emptyList<Any>()).onClick(View(activity))
        assertEquals(ChallengePrizeDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
