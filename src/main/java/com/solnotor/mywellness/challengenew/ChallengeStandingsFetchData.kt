/*
 * Fetches one page of a challenge's standings, using offset and limit. For individual challenges
 * it also picks out the current user's own entry. The result's loading flag turns false only when
 * standings data arrives. API errors are copied into errors, and an IOException leaves the result
 * unchanged. The result is always delivered through workResult.
 */
package com.solnotor.mywellness.challengenew

import android.accounts.Account
import android.content.Context
import android.util.Log
import com.solnotor.mywellness.data.resource.challenge.model.ChallengeStandings
import com.solnotor.mywellness.data.resource.challenge.model.ChallengeType
import com.solnotor.mywellness.data.resource.challenge.model.IndividualStanding
import com.solnotor.mywellness.data.resource.challenge.request.challenge.input.ChallengeStandingsRequest
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import com.solnotor.mywellness.service.ServiceFactory
import d.n.a.TaskResult
import java.io.IOException

class ChallengeStandingsFetchData(private val challengeId: String?,private val offset:Int,private val limit:Int) : BaseFetchData<ChallengeStandingsFetchData.ChallengeStandingsFetchResult>() {

    override fun fetchData(account: Account, userId: String, context: Context?, workResult: TaskResult<ChallengeStandingsFetchResult>) {
        val service = ServiceFactory.getInstance(context).getChallengeService(challengeId, account)
        val result = ChallengeStandingsFetchResult()
        try {
            // offset and limit go straight into the request; for example offset 20 with limit 10
            // asks for the entries after the first 20.
            val output = service.getStandings(ChallengeStandingsRequest().offset(offset).limit(limit))
            if (output.errors != null&& output.errors?.size!! > 0) {
                Log.w("MyWellnessApp","ChallengeStandingsFetchData leave challenge return errors")
                result.errors = output.errors
            } else {
                if (output.data == null) {
                    Log.w("MyWellnessApp","ChallengeStandingsFetchData leave challenge failed")
                } else {
                    result.loading = false
                    result.standings = output.data as ChallengeStandings
                    // Own-entry lookup is skipped for non-individual challenges, so ownParticipant
                    // stays null there.
                    if ((output.data as ChallengeStandings).type === ChallengeType.Individual) {
                        // Only the returned page is scanned, so a user outside this page leaves
                        // ownParticipant null. The loop does not stop early, so if several entries
                        // match, the last one wins.
                        for (p in (output.data as ChallengeStandings).participants) {
                            if (p.userId == userId) {
                                result.ownParticipant = p
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            Log.w("MyWellnessApp","ChallengeStandingsFetchData exception")
            e.printStackTrace()
        }
        workResult.setValue(result)
    }
    /**
     * ownParticipant is filled only for individual challenges and only when the user appears in
     * the fetched page.
     */
    class ChallengeStandingsFetchResult: ChallengeResult(true) {
        var standings: ChallengeStandings? = null
        var ownParticipant: IndividualStanding? = null
    }
}
