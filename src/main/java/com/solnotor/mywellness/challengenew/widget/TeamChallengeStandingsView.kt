/*
 * Shows the first two team standings of a challenge and wires the buttons that open the full team
 * standings screen. setTeams does all the work with data it is given. It attaches the adapter with
 * a click handler, chooses which button to reveal, fills the list and then notifies the listener.
 * Tapping a team opens that team's participants screen.
 */
package com.solnotor.mywellness.challengenew.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.challengenew.ChallengeStandingsTeamActivity
import com.solnotor.mywellness.challengenew.ChallengeTeamParticipantsActivityNew
import com.solnotor.mywellness.challengenew.items.TeamItem
import com.solnotor.mywellness.sdk.android.core.widget.FloatingAppButton
import com.solnotor.mywellness.core.data.challenge.model.Challenge
import com.solnotor.mywellness.core.data.challenge.model.TeamStanding
import com.solnotor.sdk.theme.widget.SolnotorTextView
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import java.util.Date

class TeamChallengeStandingsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    // region PRIVATE FIELDS
    private val teamsAdapter = FastItemAdapter<TeamItem>()
    // endregion

    // region CONSTRUCTORS
    init {
        // This reuses the individual standings layout, which provides recyclerTeams and both
        // buttons.
        LayoutInflater.from(context).inflate(R.layout.view_challenge_home_standings, this, true)
    }
    // endregion

    // region PRIVATE FUNCTIONS
    private fun startParticipantsActivity(teamItem: TeamItem, challenge: Challenge,
                                          userId: String?) {
        context.startActivity(ChallengeTeamParticipantsActivityNew.newIntent(context, challenge,
                teamItem.team, userId != null))
    }

    private fun startStandingsActivity(challenge: Challenge, userId: String?) {
        context.startActivity(ChallengeStandingsTeamActivity.newIntent(context, challenge, userId))
    }
    // endregion

    // region PUBLIC FUNCTIONS
    fun setTeams(challenge: Challenge, userId: String?, teams: List<TeamStanding>,
                 loadListener: LoadListener) {
        // Set adapters and register on item click listener
        findViewById<RecyclerView>(ViewIds.recyclerTeams).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The handler captures this call's challenge and userId. Returning true marks the
            // click as handled.
            setAdapter(teamsAdapter.withOnClickListener { _, _, item, _ ->
                startParticipantsActivity(item, challenge, userId)
                true
            })
        }

        // Example: with a userId, a challenge that is ongoing or past its end date shows the
        // leaderboard button. Without a userId, or when the challenge is neither ongoing nor
        // ended, the show-all-teams button and the teams title appear instead.
        val shouldShowLeaderboard = userId != null && (challenge.isOnGoing
                || Date() > challenge.endDate)
        if(shouldShowLeaderboard) {
            findViewById<FloatingAppButton>(ViewIds.btn_leaderboard).run {
                visibility = View.VISIBLE
                setOnClickListener {
                    startStandingsActivity(challenge, userId)
                }
            }
        }
        else {
            findViewById<FloatingAppButton>(ViewIds.show_all_teams).run {
                visibility = View.VISIBLE
                setOnClickListener {
                    startStandingsActivity(challenge, userId)
                }
            }
            findViewById<SolnotorTextView>(ViewIds.teams_title).visibility  = View.VISIBLE
        }

        // Only the first two entries of teams are shown, in list order. Each item learns whether
        // the user is a member, whether a user exists, and whether the challenge is ongoing or has
        // ended.
        teamsAdapter.set(teams.take(2).map {
            TeamItem(it, userId in it.memberIds, userId != null, challenge.isOnGoing,
                    Date() > challenge.endDate, true)
        })

        // Nothing is fetched here, so completion is reported at the end of this same call.
        loadListener.onLoadComplete()
    }
    // endregion
}
