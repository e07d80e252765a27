/*
 * Loads a challenge's details from the challenge service. It can also read cached challenge data
 * from storage and the user's position in the challenge. The result starts with loading set to
 * true. That flag becomes false only when detail data arrives, and API errors are copied into
 * errors. An IOException leaves both unchanged. In every case the result is delivered through
 * workResult.
 */
package com.solnotor.mywellness.challengenew

import android.accounts.Account
import android.content.Context
import android.util.Log
import com.solnotor.mywellness.data.resource.challenge.model.CachedChallenge
import com.solnotor.mywellness.data.resource.challenge.model.CachedStanding
import com.solnotor.mywellness.data.resource.challenge.model.Challenge
import com.solnotor.mywellness.data.resource.challenge.model.ChallengePosition
import com.solnotor.mywellness.data.resource.challenge.request.challenge.input.ChallengeDetailRequest
import com.solnotor.mywellness.data.resource.challenge.request.user.input.ChallengePositionRequest
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import com.solnotor.mywellness.service.ServiceFactory
import com.solnotor.mywellness.storage.DataStorage
import d.n.a.TaskResult
import java.io.IOException

/**
 * Loads the details of a challenge.
 */
class ChallengeDetailFetchData(private val challengeId: String, private val loadFromStorage: Boolean, private val skipPosition: Boolean) : BaseFetchData<ChallengeDetailFetchData.ChallengeDetailFetchResult>() {

    override fun fetchData(account: Account, userId: String, context: Context?, workResult: TaskResult<ChallengeDetailFetchResult>) {
        // The challenge id goes to the service rather than the request, so ChallengeDetailRequest
        // is sent empty.
        val challengeService = ServiceFactory.getInstance(context).getChallengeService(challengeId, account)
        val result = ChallengeDetailFetchResult()
        try {
            val output = challengeService.getChallengeDetail(ChallengeDetailRequest())
            // API errors take priority: when any are returned, the data is ignored and loading
            // stays true.
            if (output.errors != null && output.errors?.size!! > 0) {
                Log.w("MyWellnessApp","ChallengeDetailFetchData challenge detail return errors")
                result.errors = output.errors
            } else {
                if (output.data == null) {
                    Log.w("MyWellnessApp","ChallengeDetailFetchData challenge detail  failed")
                } else {
                    result.loading = false
                    result.detail = output.data as Challenge
                    if (loadFromStorage) {
                        // context must be non-null whenever loadFromStorage is true, or this
                        // throws.
                        var storage = DataStorage.getInstance(context!!)
                        result.cachedChallenge = storage.getCachedChallenge(challengeId)
                        // The cached standing is read only as a fallback, when no cached challenge
                        // exists for this id.
                        if (result.cachedChallenge == null) {
                            result.cachedStanding = storage.getCachedStanding(challengeId)
                        }
                        // The position is only fetched when storage loading is on, because this
                        // check sits inside the loadFromStorage branch.
                        if (!skipPosition) {
                            val outputChallengePosition = ServiceFactory.getInstance(context).getUserChallengeService(userId, account).getChallengePosition(ChallengePositionRequest().challengeId(challengeId))
                            // If the position call fails or returns errors, position simply stays
                            // null and the detail result is still returned.
                            if (outputChallengePosition.data != null && (outputChallengePosition.errors == null || outputChallengePosition.errors?.size == 0)) {
                                result.position = outputChallengePosition.data as ChallengePosition
                            }
                        }

                    }
                }
            }
        } catch (e: IOException) {
            Log.w("MyWellnessApp","ChallengeDetailFetchData exception")
            e.printStackTrace()
        }
        workResult.setValue(result)
    }
    /**
     * Starts with loading = true, so a caller can only treat the fields as valid after loading has
     * been set to false.
     */
    class ChallengeDetailFetchResult: ChallengeResult(true) {
        var detail: Challenge? = null
        var cachedChallenge: CachedChallenge? = null
        var cachedStanding: CachedStanding? = null
        var position: ChallengePosition? = null
    }

}
