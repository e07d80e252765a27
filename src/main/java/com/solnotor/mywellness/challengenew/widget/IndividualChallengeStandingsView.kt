/*
 * Shows a challenge's individual standings in one vertical list built from three item adapters:
 * the top-five rows, a separator header, and the user's own row. setChallenge always starts a
 * fetch of positions 1 to 5. Only when there are more than five participants does it also start a
 * fetch of every position, to find the user's own entry. Each callback sets its own loaded flag
 * and then checks the other one, so whichever needed fetch finishes last notifies the
 * LoadListener. Failures show a generic error toast but still count as finished.
 */
package com.solnotor.mywellness.challengenew.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.challengenew.ChallengeStandingsFetchData
import com.solnotor.mywellness.challengenew.ChallengeStandingsFetchData.ChallengeStandingsFetchResult
import com.solnotor.mywellness.challengenew.ChallengeStandingsIndividualActivity
import com.solnotor.mywellness.challengenew.items.StandingItem
import com.solnotor.mywellness.challengenew.items.StandingsHeaderItem
import com.solnotor.mywellness.sdk.android.core.widget.FloatingAppButton
import com.solnotor.mywellness.core.data.challenge.model.Challenge
import com.solnotor.mywellness.v2.utils.views.fastAdapterOf
import com.mikepenz.fastadapter.adapters.ItemAdapter
import d.n.a.TaskCallback
import d.n.a.TaskError
import d.n.a.TaskResult
import d.n.a.TaskRunner

class IndividualChallengeStandingsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    // region PRIVATE FIELDS
    private val standingsAdapter = ItemAdapter<StandingItem>()
    /**
     * Gets a separator header only when loadOwnStanding finds the user's own entry.
     */
    private val headerAdapter = ItemAdapter<StandingsHeaderItem>()
    /**
     * Filled only by loadOwnStanding, so it stays empty when there are five or fewer participants.
     */
    private val ownStandingAdapter = ItemAdapter<StandingItem>()
    /**
     * These two flags let the callbacks coordinate, so that only the later of the two fetches
     * reports completion. They are never reset.
     */
    private var ownStandingLoaded = false
    private var standingsListLoaded = false
    // endregion

    // region CONSTRUCTORS
    init {
        // Inflating with attachToRoot set to true makes the layout a child of this view, so the
        // findViewById calls below can find the list.
        LayoutInflater.from(context).inflate(R.layout.view_challenge_home_standings, this, true)

        // Set adapters
        val adapter = fastAdapterOf(standingsAdapter, headerAdapter, ownStandingAdapter)

        findViewById<RecyclerView>(ViewIds.recyclerTeams).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setAdapter(adapter)
        }
    }
    // endregion

    // region PRIVATE FUNCTIONS
    private fun loadOwnStanding(challenge: Challenge, participantCount: Int, loadListener: LoadListener) {
        // All positions are fetched, so that the user's own row is among them.
        TaskRunner(context).execute(ChallengeStandingsFetchData(challenge.id, 1, participantCount), object: TaskCallback<ChallengeStandingsFetchResult> {
            override fun onResult(result: TaskResult<out ChallengeStandingsFetchResult>) {
                // A task error and a missing value are handled alike: both leave response null and
                // lead to the error toast.
                val response = if (result.status.code == TaskError.NO_ERRORS) result.getValue() else null

                if(response == null || response.hasError()) {
                    showErrorToast()
                }
                else {
                    // If the response carries no ownParticipant, the elvis branch shows the toast
                    // and no rows are added.
                    result.getValue()?.ownParticipant?.run {
                        // The header is added before the own row so that the row is set apart from
                        // the top five.
                        headerAdapter.add(StandingsHeaderItem().withSeparator(true))
                        // A null return from add is treated as a failure.
                        if (ownStandingAdapter.add(StandingItem(this, true)) == null) {
                            showErrorToast()
                        }
                    } ?: run {
                        showErrorToast()
                    }
                }

                // This flag is set even after an error, so a failed fetch does not keep loading
                // from completing.
                ownStandingLoaded = true
                if(standingsListLoaded) {
                    loadListener.onLoadComplete()
                }
            }
        })
    }

    private fun loadStandingsList(challenge: Challenge, userId: String?, participantCount: Int,
                                  loadListener: LoadListener) {
        // Positions 1 to 5 match the limit of 5 that setChallenge and the completion check compare
        // participantsCount against.
        TaskRunner(context).execute(ChallengeStandingsFetchData(challenge.id, 1, 5), object: TaskCallback<ChallengeStandingsFetchResult> {
            override fun onResult(result: TaskResult<out ChallengeStandingsFetchResult>) {
                val response = if (result.status.code == TaskError.NO_ERRORS) result.getValue() else null

                if(response == null || response.hasError()) {
                    showErrorToast()
                }
                else {
                    result.getValue()?.standings?.run {
                        val items = participants.map {
                            // A row is marked as the user's own when its userId equals the given
                            // one. For example, if the user is in third place, the third row is
                            // highlighted.
                            StandingItem(it, it.userId == userId)
                        }

                        // set replaces any earlier rows instead of appending to them.
                        val adapter = standingsAdapter.set(items)

                        if (adapter == null) {
                            showErrorToast()
                        }
                    } ?: run {
                        showErrorToast()
                    }
                }

                standingsListLoaded = true
                // With five or fewer participants, no own-standing fetch is started, so this
                // callback alone completes loading. Otherwise it waits until ownStandingLoaded is
                // true.
                if(participantCount <= 5 || ownStandingLoaded) {
                    loadListener.onLoadComplete()
                }
            }
        })
    }

    private fun showErrorToast() {
        // This toast is used for every failure path in both fetch callbacks.
        Toast.makeText(context, context.getString(R.string.common_generic_error),
                Toast.LENGTH_SHORT).show()
    }
    // endregion

    // region PUBLIC FUNCTIONS
    fun setChallenge(challenge: Challenge, userId: String?, participantsCount: Int,
                     loadListener: LoadListener) {
        loadStandingsList(challenge, userId, participantsCount, loadListener)
        // Example: with 12 participants both fetches run; with 5, only the top-five fetch runs,
        // because every participant already fits in those rows.
        if(participantsCount > 5) {
            loadOwnStanding(challenge, participantsCount, loadListener)
        }

        // Register click listener
        findViewById<FloatingAppButton>(ViewIds.btn_leaderboard).run {
            visibility = View.VISIBLE
            setOnClickListener {
                // The standings screen receives only whether a userId exists, not the id itself.
                context.startActivity(ChallengeStandingsIndividualActivity.newIntent(context, challenge,
                        userId != null))
            }
        }
    }
    // endregion

    companion object
}
