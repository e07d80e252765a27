package com.solnotor.mywellness.data.resource.work.fetch

import android.accounts.Account
import android.content.Context
import d.n.a.TaskResult

/**
 * One piece of work for the background task runner (d.n.a.TaskRunner): it fetches its data for the
 * signed-in account and puts what it got into workResult.
 */
abstract class BaseFetchData<T> {
    abstract fun fetchData(account: Account, userId: String, context: Context?, workResult: TaskResult<T>)
}
