/*
 * Provides the shared plumbing of the challenge's secondary screens. fetchChallengeData runs a
 * fetch on TaskRunner and delivers only usable results. ChallengeScreenActivity sets up the
 * toolbar and the title view from the Challenge extra. ChallengePagedActivity adds a RecyclerView
 * that pulls pages through fetchChallengeData as the list's end comes into view. Each concrete
 * screen only says which fetch builds the next page and how a result turns into rows, and the team
 * standings screen opens the participants screen of a tapped team.
 */
package com.solnotor.mywellness.challengenew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.challengenew.items.RankItem
import com.solnotor.mywellness.challengenew.items.StandingItem
import com.solnotor.mywellness.challengenew.items.TeamItem
import com.solnotor.mywellness.data.resource.challenge.model.Challenge
import com.solnotor.mywellness.data.resource.challenge.model.TeamStanding
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import d.n.a.TaskCallback
import d.n.a.TaskResult
import d.n.a.TaskRunner
import java.util.Date

/** Runs [fetch] and hands [done] its result; a fetch that brings none shows an error instead. */
internal fun <T : ChallengeResult> BaseActivity.fetchChallengeData(fetch: BaseFetchData<T>, done: (T) -> Unit) =
    TaskRunner(this).execute(fetch, object : TaskCallback<T> {
        override fun onResult(result: TaskResult<out T>) {
            val value = result.getValue()
            // A value that is still loading counts as a failure here, so done only ever sees
            // finished, error-free values.
            if (value == null || value.loading || value.hasError()) {
                Toast.makeText(this@fetchChallengeData, R.string.common_generic_error, Toast.LENGTH_SHORT).show()
            } else {
                done(value)
            }
        }
    })

/** The challenge's list and prize screens: a toolbar, a picture, a title and a list. */
open class ChallengeScreenActivity : BaseActivity() {
    // Read from the intent on each access; null when the extra is missing or isn't a Challenge.
    protected val challenge: Challenge? get() = intent.getSerializableExtra(EXTRA_CHALLENGE) as? Challenge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_screen)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = challenge?.title
        // The toolbar always shows the challenge title, while this view shows screenTitle, which
        // subclasses override.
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

/** A list of a challenge's rows that fetches its next page of [PAGE_SIZE] whenever its end shows. */
abstract class ChallengePagedActivity<T : ChallengeResult, Item : RankItem<Item>> : ChallengeScreenActivity() {
    /**
     * The rows loaded so far; their count is the offset for the next request.
     */
    protected val rows = FastItemAdapter<Item>()
    /**
     * Set while a request is in flight, so that scroll events can't start a second one.
     */
    private var loading = false
    /**
     * Set once a page comes back shorter than PAGE_SIZE; no further pages are fetched after that.
     */
    private var ended = false
    /**
     * Looked up on each access.
     */
    private val list get() = findViewById<RecyclerView>(R.id.challenge_list)

    /** The fetch of the page that follows the [loaded] rows. */
    protected abstract fun page(loaded: Int): BaseFetchData<T>

    /**
     * Turns one result into rows. Null counts as an empty page, which ends the paging.
     */
    protected abstract fun items(result: T): List<Item>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = rows
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Every scroll event asks for more, and loadMore decides whether to fetch.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = loadMore()
        })
        // Loads the first page without waiting for a scroll.
        loadMore()
    }

    /** Fetches the next page; after a failed one, loading stays set and no more pages are fetched. */
    private fun loadMore() {
        // Fetches only when the list can't scroll further down, that is, when its end is on
        // screen.
        if (loading || ended || list.canScrollVertically(1)) return
        loading = true
        fetchChallengeData(page(rows.adapterItemCount)) { result ->
            loading = false
            val page = items(result).orEmpty()
            // For example, a page of 20 rows keeps paging, and a page of 7 ends it.
            ended = page.size < PAGE_SIZE
            rows.add(page)
            // Posted so the check runs after the new rows are laid out. If they still don't fill
            // the screen, the next page follows without any scroll.
            list.post { loadMore() }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

/** The full standings of an individual challenge, the user's own row in bold. */
class ChallengeStandingsIndividualActivity : ChallengePagedActivity<ChallengeStandingsFetchData.ChallengeStandingsFetchResult, StandingItem>() {
    override fun screenTitle() = getString(R.string.challenge_standings_title)

    /**
     * The second argument is loaded + 1: it is 1 for the first request and 21 after one full page
     * of 20.
     */
    override fun page(loaded: Int) = ChallengeStandingsFetchData(challenge?.id, loaded + 1, PAGE_SIZE)

    /**
     * The user's own row is found by identity with ownParticipant, not by equality.
     */
    override fun items(result: ChallengeStandingsFetchData.ChallengeStandingsFetchResult) =
        result.standings?.participants?.map { StandingItem(it, it === result.ownParticipant) }

    companion object {
        fun newIntent(context: Context, challenge: Challenge, hasUser: Boolean): Intent =
            Intent(context, ChallengeStandingsIndividualActivity::class.java)
                .putExtra(EXTRA_CHALLENGE, challenge).putExtra(EXTRA_HAS_USER, hasUser)
    }
}

/** The full team standings of a team challenge; a team opens its participants. */
class ChallengeStandingsTeamActivity : ChallengePagedActivity<ChallengeStandingsFetchData.ChallengeStandingsFetchResult, TeamItem>() {
    /**
     * Null when the screen was opened without a signed-in user.
     */
    private val userId get() = intent.getStringExtra("userId")

    override fun screenTitle() = getString(R.string.challenge_teams_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping a team opens its participants, with hasUser derived from whether a userId was
        // passed. Returning true consumes the click.
        rows.withOnClickListener { _, _, item, _ ->
            startActivity(ChallengeTeamParticipantsActivityNew.newIntent(this, challenge!!, item.team, userId != null))
            true
        }
    }

    override fun page(loaded: Int) = ChallengeStandingsFetchData(challenge?.id, loaded + 1, PAGE_SIZE)

    override fun items(result: ChallengeStandingsFetchData.ChallengeStandingsFetchResult) = result.standings?.teams?.map {
        // A team is the user's own when userId is among its member ids. The ended flag compares
        // now with the end date. challenge!! means the intent must carry a challenge.
        TeamItem(it, userId in it.memberIds, userId != null, challenge!!.isOnGoing, Date() > challenge!!.endDate, true)
    }

    companion object {
        fun newIntent(context: Context, challenge: Challenge, userId: String?): Intent =
            Intent(context, ChallengeStandingsTeamActivity::class.java)
                .putExtra(EXTRA_CHALLENGE, challenge).putExtra("userId", userId)
    }
}

/** The participants of one team of a team challenge, page by page. */
class ChallengeTeamParticipantsActivityNew : ChallengePagedActivity<ChallengeTeamFetchData.ChallengeTeamFetchResult, StandingItem>() {
    private val team get() = intent.getSerializableExtra("team") as? TeamStanding

    override fun screenTitle() = team?.name

    /**
     * This fetch takes a page number rather than a start: 0 loaded rows give page 1, and 20 give
     * page 2.
     */
    override fun page(loaded: Int) = ChallengeTeamFetchData(challenge?.id, team?.name, loaded / PAGE_SIZE + 1, PAGE_SIZE)

    /**
     * As in the standings screen, the own row is matched by identity.
     */
    override fun items(result: ChallengeTeamFetchData.ChallengeTeamFetchResult) =
        result.team?.participants?.map { StandingItem(it, it === result.ownParticipant) }

    companion object {
        /**
         * Puts in the challenge, the team and whether a user is present.
         */
        fun newIntent(context: Context, challenge: Challenge, team: TeamStanding, hasUser: Boolean): Intent =
            Intent(context, ChallengeTeamParticipantsActivityNew::class.java)
                .putExtra(EXTRA_CHALLENGE, challenge).putExtra("team", team).putExtra(EXTRA_HAS_USER, hasUser)
    }
}
