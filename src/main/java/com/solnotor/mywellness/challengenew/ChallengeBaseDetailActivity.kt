/*
 * Shows one challenge, identified by the id extra, after fetching its detail. onCreate records the
 * id in DataStorage and calls load, and load's result feeds show, which rebuilds every section:
 * card, countdown, participants, standings, prizes and join button. The card, standings and prizes
 * containers are cleared before they are filled, so show can run again after a join or leave, each
 * of which ends by calling load. All requests go through fetchChallengeData, which passes back
 * only finished, error-free results and otherwise shows an error toast.
 */
package com.solnotor.mywellness.challengenew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.binding.ChallengeDetailsBinding
import com.solnotor.mywellness.challengenew.widget.CountdownChallengeView
import com.solnotor.mywellness.challengenew.widget.IndividualChallengeStandingsView
import com.solnotor.mywellness.challengenew.widget.LoadListener
import com.solnotor.mywellness.challengenew.widget.ParticipantsChallengeView
import com.solnotor.mywellness.challengenew.widget.TeamChallengeStandingsView
import com.solnotor.mywellness.data.remote.challenges.model.TeamStanding
import com.solnotor.mywellness.data.resource.challenge.model.Challenge
import com.solnotor.mywellness.data.resource.challenge.model.ChallengeType
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.ui.challenges.ChallengeClickCallback
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit

/**
 * A challenge: its card (tapping it opens the about screen), countdown, participants, standings
 * and prizes, and the button that joins or leaves it. The sync keeps the challenges opened here
 * cached.
 */
class ChallengeBaseDetailActivity : BaseActivity() {
    /**
     * Read from the intent on each access. When the extra is missing, onCreate stores and loads
     * nothing, so the screen stays empty under its toolbar.
     */
    private val challengeId get() = intent.getStringExtra(EXTRA_CHALLENGE_ID)
    /**
     * Null when no account is signed in; the standings views receive it as it is.
     */
    private val userId get() = AccountHelper.getAccount(this)?.let { AccountHelper.getUserId(this, it) }
    /**
     * Keeps a reference to the target handed to Picasso while the activity lives; each show call
     * replaces it.
     */
    private var imageTarget: ChallengeBaseDetailImageTarget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_detail)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // This runs on every creation, including re-creation, so addChallengeId can receive the
        // same id more than once.
        challengeId?.let {
            DataStorage.getInstance(this).addChallengeId(it)
            load()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Membership is inferred from the result: a non-null position counts as joined. The detail!!
     * means the fetch result must carry a detail.
     */
    private fun load() = fetchChallengeData(ChallengeDetailFetchData(challengeId!!, true, false)) { show(it.detail!!, it.position != null) }

    private fun show(challenge: Challenge, joined: Boolean) {
        supportActionBar?.title = challenge.title
        if (!challenge.imageUrl.isNullOrEmpty()) {
            findViewById<View>(R.id.challengeImage).visibility = View.VISIBLE
            // The image view is made visible only when there is a URL; otherwise it keeps its
            // visibility from the layout. Picasso delivers the image to the target, not directly
            // to a view.
            imageTarget = ChallengeBaseDetailImageTarget(challenge.imageUrl, this).also { Picasso.get().load(challenge.imageUrl).into(it) }
        }
        // Cleared first so that repeated show calls after a join or leave don't stack one card on
        // another.
        val cardHolder = findViewById<ViewGroup>(R.id.challenge_card).apply { removeAllViews() }
        DataBindingUtil.inflate<ChallengeDetailsBinding>(layoutInflater, R.layout.item_challenge_details, cardHolder, true).run {
            // The card binding takes a TeamStanding, so the challenge's title, description, image
            // and participant count are packed into one. A tap ignores that object and opens the
            // about screen for the challenge.
            setChallenge(TeamStanding(challenge.title, challenge.description, challenge.imageUrl, challenge.participantCount))
            setJoined(joined)
            setCallback(object : ChallengeClickCallback {
                override fun onChallengeClick(card: TeamStanding?) = openAbout(challenge)
            })
            // Applies the bindings now, so the card is filled before the rest of show runs.
            executePendingBindings()
        }
        findViewById<CountdownChallengeView>(R.id.challenge_countdown).setTitle(countdown(challenge))
        findViewById<ParticipantsChallengeView>(R.id.challenge_participants).setParticipantsCount(challenge.participantCount, joined)
        showStandings(challenge, joined)
        showPrizes(challenge)
        findViewById<Button>(R.id.challenge_join).run {
            visibility = View.VISIBLE
            // Both the label and the action come from the joined value captured when show ran.
            setText(if (joined) R.string.challenge_leave else R.string.challenge_join)
            setOnClickListener {
                // Either request reloads the whole screen on success, which rebuilds this button
                // with the new state. On failure only the error toast appears, and the button
                // keeps its state.
                if (joined) fetchChallengeData(ChallengeLeaveFetchData(challenge.id)) { load() } else fetchChallengeData(ChallengeJoinFetchData(challenge.id, null)) { load() }
            }
        }
    }

    /**
     * The rules extra is null when the challenge has no rules.
     */
    private fun openAbout(challenge: Challenge) = startActivity(Intent(this, AboutChallengeActivity::class.java)
        .putExtra("args_challenge_description", challenge.description)
        .putExtra("args_challenge_rules", challenge.rules.takeIf { it.isNotEmpty() }?.toBooleanArray()))

    private fun countdown(challenge: Challenge): String {
        val now = System.currentTimeMillis()
        // toDays truncates toward zero. A start 36 hours away gives 1, and one 20 hours away gives
        // 0.
        fun days(time: Long) = TimeUnit.MILLISECONDS.toDays(time - now).toInt()
        // The cases are checked in order: not started yet, then running as isOnGoing reports, then
        // ended.
        return when {
            now < challenge.startTime -> getString(R.string.challenge_countdown_starts, days(challenge.startTime))
            challenge.isOnGoing -> getString(R.string.challenge_countdown_ends, days(challenge.endTime))
            else -> getString(R.string.challenge_countdown_ended)
        }
    }

    /**
     * The top of the standings: the participants' pictures, and the teams of a team challenge; the
     * member's own row below the top five only for a participant.
     */
    private fun showStandings(challenge: Challenge, joined: Boolean) {
        val holder = findViewById<ViewGroup>(R.id.challenge_standings).apply { removeAllViews() }
        // The standings views report load completion to this listener, and nothing here reacts to
        // it.
        val loaded = object : LoadListener {
            override fun onLoadComplete() {}
        }
        // Asks for 1 and 3. The participants in the result supply the pictures of the participants
        // view, and for a team challenge its teams fill the standings. This runs when the fetch
        // completes, after the individual view, if any, has already been added.
        fetchChallengeData(ChallengeStandingsFetchData(challenge.id, 1, 3)) { top ->
            findViewById<ParticipantsChallengeView>(R.id.challenge_participants)
                .setParticipantsPictures(top.standings!!.participants.map { it.pictureUrl })
            if (challenge.type == ChallengeType.Team) {
                holder.addView(TeamChallengeStandingsView(this).apply { setTeams(challenge, userId, top.standings!!.teams, loaded) })
            }
        }
        if (challenge.type == ChallengeType.Individual) {
            // A participant gets the full participant count; anyone else gets at most five. For
            // example, 12 participants give 5, and 3 give 3.
            val count = if (joined) challenge.participantCount else minOf(challenge.participantCount, 5)
            holder.addView(IndividualChallengeStandingsView(this).apply { setChallenge(challenge, userId, count, loaded) })
        }
    }

    private fun showPrizes(challenge: Challenge) {
        val prizes = findViewById<LinearLayout>(R.id.challenge_prizes).apply { removeAllViews() }
        // The container is cleared before this check, so a reload that finds no prizes leaves none
        // on screen.
        if (challenge.prizes.isEmpty()) return
        prizes.addView(TextView(this).apply { setText(R.string.challenge_prizes) })
        challenge.prizes.forEachIndexed { index, prize ->
            prizes.addView(TextView(this).apply {
                text = "${prize.position}. ${prize.title}"
                // The padding is in raw pixels: 16 above and 16 below.
                setPadding(0, 16, 0, 16)
                // Each row's listener gets the prize, its index, the full prize list and an empty
                // list.
                setOnClickListener(ChallengeBaseDetailPrizeClickListener(prize, this@ChallengeBaseDetailActivity, index, challenge.prizes, emptyList<Any>()))
            })
        }
    }

    companion object {
        const val EXTRA_CHALLENGE_ID = "challengeId"

        /**
         * Puts the id under EXTRA_CHALLENGE_ID, which challengeId reads back.
         */
        fun newIntent(context: Context, challengeId: String): Intent =
            Intent(context, ChallengeBaseDetailActivity::class.java).putExtra(EXTRA_CHALLENGE_ID, challengeId)
    }
}
