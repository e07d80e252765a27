package com.solnotor.mywellness.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.R
import java.io.File
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in server from the seed for one test and, unless [signIn] is false, signs in the seed's user "u1". */
class ServerRule(private val signIn: Boolean = true) : ExternalResource() {
    lateinit var server: StandInServer
    val context get() = RuntimeEnvironment.getApplication()

    override fun before() {
        // the port is fixed: another run on this machine may hold it for a while
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                server = StandInServer(File(StandInServer.DEFAULT_SEED)).start()
                break
            } catch (busy: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw busy
                Thread.sleep(200)
            }
        }
        if (!signIn) return
        val type = context.getString(R.string.account_type)
        val account = Account("anna@example.com", type)
        AccountManager.get(context).run {
            addAccountExplicitly(account, null, null)
            setUserData(account, "userId", "u1")
            setAuthToken(account, type, "token-u1")
        }
    }

    override fun after() = server.stop()

    /** Runs the main looper until [done] holds, for ten seconds at most. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Observes [data] until [done] accepts its latest value, running the main looper meanwhile. */
    fun <T> collect(data: LiveData<T>, done: (T) -> Boolean): List<T> {
        val values = ArrayList<T>()
        data.observeForever { values += it }
        val end = System.currentTimeMillis() + 10_000
        while ((values.isEmpty() || !done(values.last())) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return values
    }
}
