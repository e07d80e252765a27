package com.solnotor.mywellness.service

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.resource.challenge.service.ChallengeService
import com.solnotor.mywellness.data.resource.challenge.service.UserChallengeService
import com.solnotor.mywellness.data.resource.util.MyWellnessClient

/** Builds the legacy API services on the shared client configuration. */
class ServiceFactory private constructor(private val context: Context) {

    fun getChallengeService(challengeId: String?, account: Account) =
        ChallengeService(context, MyWellnessClient.getInstance(), null, challengeId, account)

    fun getUserChallengeService(userId: String, account: Account) =
        UserChallengeService(context, MyWellnessClient.getInstance(), null, userId, account)

    companion object {
        @JvmStatic
        fun getInstance(context: Context?) = ServiceFactory(context!!.applicationContext)
    }
}
