package com.solnotor.mywellness.challengenew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.data.resource.challenge.model.Challenge
import com.solnotor.mywellness.data.resource.challenge.model.TeamStanding

/** The challenge screens: a toolbar, the challenge's title and picture. */
open class ChallengeBaseDetailActivity : BaseActivity() {
    protected val challenge: Challenge? get() = intent.getSerializableExtra(EXTRA_CHALLENGE) as? Challenge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_screen)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = challenge?.title
        findViewById<TextView>(R.id.challenge_title).text = screenTitle()
    }

    protected open fun screenTitle(): CharSequence? = challenge?.title

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_CHALLENGE = "challenge"
        const val EXTRA_HAS_USER = "hasUser"
    }
}

typealias ChallengeBaseSetailActivityPlaceholder = ChallengeBaseDetailActivity

/** The full standings of an individual challenge. */
class ChallengeStandingsIndividualActivity : ChallengeBaseDetailActivity() {
    override fun screenTitle() = getString(R.string.challenge_standings_title)

    companion object {
        fun newIntent(context: Context, challenge: Challenge, hasUser: Boolean): Intent =
            Intent(context, ChallengeStandingsIndividualActivity::class.java)
                .putExtra(EXTRA_CHALLENGE, challenge).putExtra(EXTRA_HAS_USER, hasUser)
    }
}

/** The full team standings of a team challenge. */
class ChallengeStandingsTeamActivity : ChallengeBaseDetailActivity() {
    override fun screenTitle() = getString(R.string.challenge_teams_title)

    companion object {
        fun newIntent(context: Context, challenge: Challenge, userId: String?): Intent =
            Intent(context, ChallengeStandingsTeamActivity::class.java)
                .putExtra(EXTRA_CHALLENGE, challenge).putExtra("userId", userId)
    }
}

/** The participants of one team of a team challenge. */
class ChallengeTeamParticipantsActivityNew : ChallengeBaseDetailActivity() {
    override fun screenTitle() = (intent.getSerializableExtra("team") as? TeamStanding)?.name

    companion object {
        fun newIntent(context: Context, challenge: Challenge, team: TeamStanding, hasUser: Boolean): Intent =
            Intent(context, ChallengeTeamParticipantsActivityNew::class.java)
                .putExtra(EXTRA_CHALLENGE, challenge).putExtra("team", team).putExtra(EXTRA_HAS_USER, hasUser)
    }
}
