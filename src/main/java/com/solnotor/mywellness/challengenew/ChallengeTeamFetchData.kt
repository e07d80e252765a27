/*
 * Fetches one page of a team's members in a challenge and finds the current user among them. The
 * team service is built directly with the shared client. The result follows the same pattern as
 * the other challenge fetches: loading turns false only when data arrives, API errors are copied
 * into errors, and IOExceptions leave it unchanged. The result is always delivered.
 */
package com.solnotor.mywellness.challengenew

import android.accounts.Account
import android.content.Context
import android.util.Log
import com.solnotor.mywellness.data.resource.challenge.model.ChallengeTeam
import com.solnotor.mywellness.data.resource.challenge.model.IndividualStanding
import com.solnotor.mywellness.data.resource.challenge.request.team.input.TeamDetailRequest
import com.solnotor.mywellness.data.resource.challenge.service.ChallengeTeamService
import com.solnotor.mywellness.data.resource.util.MyWellnessClient
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import d.n.a.TaskResult
import java.io.IOException

class ChallengeTeamFetchData(private val challengeId: String?,private val teamName:String?,private val page:Int,private val pageSize:Int) : BaseFetchData<ChallengeTeamFetchData.ChallengeTeamFetchResult>() {

    override fun fetchData(account: Account, userId: String, context: Context?, workResult: TaskResult<ChallengeTeamFetchResult>) {
        // The third constructor argument is passed as null, and the challenge id and account
        // select which challenge's teams are queried.
        val service = ChallengeTeamService(context, MyWellnessClient.getInstance(), null, challengeId, account)
        val result = ChallengeTeamFetchResult()
        try {
            // teamName may be null and is passed as given; page and pageSize choose the slice of
            // members returned.
            val output = service.getTeam(TeamDetailRequest().page(page).pageSize(pageSize).teamName(teamName))
            if (output.errors != null&& output.errors?.size!! > 0) {
                Log.w("MyWellnessApp","ChallengeTeamFetchData return errors")
                result.errors = output.errors
            } else {
                if (output.data == null) {
                    Log.w("MyWellnessApp","ChallengeTeamFetchData failed")
                } else {
                    result.loading = false
                    result.team = output.data as ChallengeTeam
                    // Unlike the standings fetch, there is no check on the challenge type here.
                    // The last member whose userId matches becomes ownParticipant, and it stays
                    // null if the user is not on the fetched page.
                    for (p in (output.data as ChallengeTeam).participants) {
                        if (p.userId == userId) {
                            result.ownParticipant = p
                        }
                    }
                }
            }
        }catch (e: IOException) {
            Log.w("MyWellnessApp","ChallengeTeamFetchData exception")
            e.printStackTrace()
        }
        workResult.setValue(result)
    }
    class ChallengeTeamFetchResult: ChallengeResult(true) {
        var team: ChallengeTeam? = null
        var ownParticipant: IndividualStanding? = null
    }
}
