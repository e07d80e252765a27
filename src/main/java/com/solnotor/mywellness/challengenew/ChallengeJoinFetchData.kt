/*
 * Joins a challenge for the user at the selected facility, by challenge id, invitation code or
 * both. The result counts as successful, with loading set to false, only when the service reports
 * the Joined status. A sync is requested at that point. API errors are copied into the result;
 * other statuses and IOExceptions leave loading true with no errors set.
 */
package com.solnotor.mywellness.challengenew

import android.accounts.Account
import android.content.Context
import android.util.Log
import com.solnotor.mywellness.data.resource.challenge.model.ChallengeJoinStatus
import com.solnotor.mywellness.data.resource.challenge.request.user.input.JoinChallengeRequest
import com.solnotor.mywellness.data.resource.challenge.service.UserChallengeService
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.service.ServiceFactory
import com.solnotor.mywellness.sync.SyncHelper
import d.n.a.TaskResult
import java.io.IOException

class ChallengeJoinFetchData(private val challengeId: String?, private val invitationCode: String?) : BaseFetchData<ChallengeResult>() {

    override fun fetchData(account: Account, userId: String, context: Context?, workResult: TaskResult<ChallengeResult>) {
        val service: UserChallengeService = ServiceFactory.getInstance(context).getUserChallengeService(userId, account)
        val result = ChallengeResult(true)
        try {
            // The facility id is read from FacilityUtils when the request is built, so it reflects
            // the facility selected at that moment.
            val request = JoinChallengeRequest().facilityId(FacilityUtils.SELECTED_FACILITY_ID)
            // Each identifier is added only when non-null, so a request can carry either one, both
            // or neither.
            if (challengeId != null) {
                request.challengeId(challengeId)
            }
            if (invitationCode != null) {
                request.invitationCode(invitationCode)
            }
            val output = service.joinChallenge(request)
            if (output.errors != null && output.errors?.size!! > 0) {
                Log.w("MyWellnessApp","ChallengeJoinFetchData join challenge return errors")
                result.errors = output.errors
            } else {
                if (output.data == null) {
                    Log.w("MyWellnessApp","ChallengeDetailFetchData join challenge  failed")
                } else {
                    // Any other non-null status, for example a pending one, gives a result with
                    // loading still true and errors null.
                    if (output.data == ChallengeJoinStatus.Joined) {
                        result.loading = false
                        // The sync runs only after a confirmed join, so local data is refreshed to
                        // include the new challenge.
                        SyncHelper.requestSync(context)
                    }
                }
            }
        } catch (e: IOException) {
            Log.w("MyWellnessApp","ChallengeDetailFetchData exception")
            e.printStackTrace()
        }
        workResult.setValue(result)
    }

}
