/*
 * Leaves a challenge at the selected facility. Success is confirmed only when the service echoes
 * back the same challenge id. In that case loading becomes false, and challenge and user data
 * syncs are scheduled. API errors are copied into the result, and the result is always delivered
 * through workResult.
 */
package com.solnotor.mywellness.challengenew

import android.accounts.Account
import android.content.Context
import android.util.Log
import com.solnotor.mywellness.data.resource.challenge.request.user.input.LeaveChallengeRequest
import com.solnotor.mywellness.data.resource.challenge.service.UserChallengeService
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.service.ServiceFactory
import com.solnotor.mywellness.sync.SyncScheduler
import d.n.a.TaskResult
import java.io.IOException

class ChallengeLeaveFetchData(private val challengeId: String?) : BaseFetchData<ChallengeResult>() {

    override fun fetchData(account: Account, userId: String, context: Context?, workResult: TaskResult<ChallengeResult>) {
        val service: UserChallengeService = ServiceFactory.getInstance(context).getUserChallengeService(userId, account)
        val result = ChallengeResult(true)
        try {
            val output = service.leaveChallenge(LeaveChallengeRequest().facilityId(FacilityUtils.SELECTED_FACILITY_ID).challengeId(challengeId))
            if (output.errors != null && output.errors?.size!! > 0) {
                Log.w("MyWellnessApp","ChallengeLeaveFetchData leave challenge return errors")
                result.errors = output.errors
            } else {
                if (output.data == null) {
                    Log.w("MyWellnessApp","ChallengeLeaveFetchData leave challenge failed")
                } else {
                    // A returned id that differs from challengeId is not treated as success, so
                    // loading stays true and no sync is scheduled.
                    if (output.data == challengeId) {
                        result.loading = false
                        // context is only dereferenced here, so it must be non-null whenever the
                        // leave succeeds.
                        SyncScheduler.syncChallenges(context!!, account)
                        SyncScheduler.syncUserData(context, account)
                    }
                }
            }
        } catch (e: IOException) {
            Log.w("MyWellnessApp","ChallengeLeaveFetchData exception")
            e.printStackTrace()
        }
        workResult.setValue(result)
    }
}
