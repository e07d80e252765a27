package com.solnotor.mywellness.sync

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import com.solnotor.mywellness.R

/**
 * Requests expedited syncs of the account's data from the system, all of it or one part (the
 * "syncType" extra).
 */
object SyncScheduler {
    const val EXTRA_SYNC_TYPE = "syncType"

    fun syncChallenges(context: Context, account: Account) = requestSync(context, account, "challenges")

    fun syncUserData(context: Context, account: Account) = requestSync(context, account, "userData")

    internal fun requestSync(context: Context, account: Account, type: String?) {
        val extras = Bundle().apply {
            putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
            type?.let { putString(EXTRA_SYNC_TYPE, it) }
        }
        ContentResolver.requestSync(account, context.getString(R.string.sync_authority), extras)
    }
}
