package com.solnotor.mywellness.sync

import android.content.Context
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper

/** Asks the system to sync the signed-in account's data now. */
object SyncHelper {
    fun requestSync(context: Context?) {
        val ctx = context ?: return
        val account = AccountHelper.getAccount(ctx) ?: return
        SyncScheduler.requestSync(ctx, account, null)
    }
}
