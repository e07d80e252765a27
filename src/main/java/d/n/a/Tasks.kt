package d.n.a

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import java.util.concurrent.Executors

/**
 * The app's background task runner: e_2(context).c(fetch, callback) runs a BaseFetchData for the
 * signed-in account on a worker thread and hands its f_2 result to the callback on the main thread.
 */

/** How a task ended. */
enum class d_2 { NO_ERRORS, NO_ACCOUNT, EXCEPTION }

/** The status of a task's result: a() is how it ended. */
class c_2(private val code: d_2) {
    fun a(): d_2 = code
}

/** A task's result: e(value) sets the value, c() reads it, a() is the status. */
class f_2<T> {
    private var value: T? = null
    internal var status = c_2(d_2.NO_ERRORS)

    fun e(value: T) {
        this.value = value
    }

    fun c(): T? = value

    fun a(): c_2 = status
}

/** Receives a task's result on the main thread. */
interface b_2<T> {
    fun a(result: f_2<out T>)
}

class e_2(context: Context) {
    private val context = context.applicationContext

    fun <T> c(fetch: BaseFetchData<T>, callback: b_2<T>) {
        executor.execute {
            val result = f_2<T>()
            val account = AccountHelper.getAccount(context)
            val userId = account?.let { AccountHelper.getUserId(context, it) }
            if (account == null || userId == null) {
                result.status = c_2(d_2.NO_ACCOUNT)
            } else {
                try {
                    fetch.fetchData(account, userId, context, result)
                } catch (e: Exception) {
                    Log.w("MyWellnessApp", "${fetch.javaClass.simpleName} failed", e)
                    result.status = c_2(d_2.EXCEPTION)
                }
            }
            mainHandler.post { callback.a(result) }
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
