package d.n.a

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.solnotor.mywellness.data.resource.work.fetch.BaseFetchData
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import java.util.concurrent.Executors

/**
 * The app's background task runner: TaskRunner(context).execute(fetch, callback) runs a BaseFetchData for the
 * signed-in account on a worker thread and hands its TaskResult to the callback on the main thread.
 */

/** How a task ended. */
enum class TaskError { NO_ERRORS, NO_ACCOUNT, EXCEPTION }

/** The status of a task's result: code is how it ended. */
class TaskStatus(val code: TaskError)

/** A task's result: setValue(value) sets the value, getValue() reads it, status is the status. */
class TaskResult<T> {
    private var value: T? = null
    var status = TaskStatus(TaskError.NO_ERRORS)
        internal set

    fun setValue(value: T) {
        this.value = value
    }

    fun getValue(): T? = value
}

/** Receives a task's result on the main thread. */
interface TaskCallback<T> {
    fun onResult(result: TaskResult<out T>)
}

class TaskRunner(context: Context) {
    private val context = context.applicationContext

    fun <T> execute(fetch: BaseFetchData<T>, callback: TaskCallback<T>) {
        executor.execute {
            val result = TaskResult<T>()
            val account = AccountHelper.getAccount(context)
            val userId = account?.let { AccountHelper.getUserId(context, it) }
            if (account == null || userId == null) {
                result.status = TaskStatus(TaskError.NO_ACCOUNT)
            } else {
                try {
                    fetch.fetchData(account, userId, context, result)
                } catch (e: Exception) {
                    Log.w("MyWellnessApp", "${fetch.javaClass.simpleName} failed", e)
                    result.status = TaskStatus(TaskError.EXCEPTION)
                }
            }
            mainHandler.post { callback.onResult(result) }
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
