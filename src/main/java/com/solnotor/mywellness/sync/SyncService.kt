/*
 * Lets the system run challenge syncs. SyncService hands out SyncAdapter's binder, and SyncAdapter
 * re-fetches each challenge id listed in DataStorage, storing each fetched detail back there.
 */
package com.solnotor.mywellness.sync

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder
import com.solnotor.mywellness.challengenew.ChallengeDetailFetchData
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.storage.DataStorage
import d.n.a.TaskResult

/** The service through which the system runs the syncs that SyncScheduler requests on sync_authority. */
class SyncService : Service() {
    /**
     * Built on the first bind with the application context, then reused for every later bind of
     * this service.
     */
    val adapter by lazy { SyncAdapter(applicationContext) }

    override fun onBind(intent: Intent?): IBinder = adapter.syncAdapterBinder
}

/**
 * Refreshes each challenge that the app showed and the user's standing in it, the cache that
 * ChallengeDetailFetchData reads.
 */
class SyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true) {
    /**
     * Returns without syncing anything when the account yields no user id.
     */
    override fun onPerformSync(account: Account, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult) {
        val userId = AccountHelper.getUserId(context, account) ?: return
        val storage = DataStorage.getInstance(context)
        for (id in storage.challengeIds) {
            val result = TaskResult<ChallengeDetailFetchData.ChallengeDetailFetchResult>()
            // The value is read right after this call, so fetchData must fill result before it
            // returns.
            ChallengeDetailFetchData(id, true, false).fetchData(account, userId, context, result)
            val detail = result.getValue()?.detail
            // A missing detail adds to numIoExceptions and leaves the old cache in place.
            // Otherwise, a null position stores the challenge, and a present one stores the
            // standing.
            if (detail == null) syncResult.stats.numIoExceptions++ else storage.setCachedChallenge(detail, result.getValue()!!.position)
        }
    }
}
