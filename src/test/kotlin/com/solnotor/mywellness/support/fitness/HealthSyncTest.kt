package com.solnotor.mywellness.support.fitness

import android.app.Application
import android.content.ContentValues
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.solnotor.mywellness.R
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.standin.StandInServer
import com.solnotor.mywellness.standin.UserEndpoints
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.features.shared.samsunghealth.SamsungHealthHelper
import com.solnotor.mywellness.v2.features.shared.samsunghealth.SamsungHealthHelper.ConnectState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthSyncTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Lazy, so the activity is only built inside the test body, after the rule's before() has
     * started the server and added the account.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Returns early once the table holds at least count rows. After ten seconds it returns
     * whatever is there, so a shortfall shows up as a failed list assertion, not a hang.
     */
    private fun uploaded(count: Int): List<Map<String, Any?>> {
        val end = System.currentTimeMillis() + 10_000
        while (rule.server.table("uploadedActivities").size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Rows are sorted by step count so the assertions do not depend on the order of the
        // uploads.
        return rule.server.table("uploadedActivities").sortedBy { (it["steps"] as Number).toInt() }
    }

    /**
     * Builds one step_count row for HealthDataStore.data. start_time is compared against the
     * last-sync mark in milliseconds.
     */
    private fun steps(start: Long, count: Int, speed: Float, distance: Float, calorie: Float) = ContentValues().apply {
        put("start_time", start); put("count", count); put("speed", speed); put("distance", distance); put("calorie", calorie)
    }

    @Test
    fun `Samsung Health steps since the last sync are read once connected and uploaded`() {
        // The mark is 1000 ms, so the rows starting at 3000 and 2000 are newer and the row at 500
        // is older. That is why exactly two uploads, with 2000 and 1000 steps, are expected.
        UserStorage(activity).setLastSHealthSync(Date(1_000))
        HealthDataStore.connectionErrorCode = 0
        HealthDataStore.grantedPermissions.clear()
        HealthDataStore.data["com.samsung.health.step_count"] = mutableListOf(
            steps(3_000, 2000, 2f, 1500f, 80f), steps(500, 99, 1f, 70f, 3f), steps(2_000, 1000, 0f, 0f, 0f))

        // With a predicate of { true }, collecting stops as soon as any state arrives, so
        // Connected must already be the latest value by then.
        val states = rule.collect(SamsungHealthHelper(activity).connect()) { true }
        val activities = uploaded(2)
        // The LiveData here never changes. It only gives collect something to observe while it
        // pumps the looper until the sync mark moves past 1000.
        rule.collect(androidx.lifecycle.MutableLiveData(0)) { UserStorage(activity).lastSHealthSync!!.time > 1_000 }

        assertEquals(ConnectState.Connected, states.last())
        assertEquals(listOf(1000, 2000), activities.map { (it["steps"] as Number).toInt() })
        // no distance: 0.7 m a step; no speed: 1.4 m/s
        assertEquals(listOf(700, 1500), activities.map { (it["distance"] as Number).toInt() })
        // Durations are distance over speed. The 1000-step row has no speed, so 700 m at 1.4 m/s
        // is 500 s. The 2000-step row gives 1500 m at 2 m/s, which is 750 s.
        assertEquals(listOf(500, 750), activities.map { (it["durationSeconds"] as Number).toInt() })
        assertTrue(UserStorage(activity).lastSHealthSync!!.time > 1_000)

        // a row written after that read, earlier than now, comes with the next one
        HealthDataStore.data["com.samsung.health.step_count"]!!.add(steps(4_000, 300, 1f, 210f, 9f))
        rule.collect(SamsungHealthHelper(activity).connect()) { true }
        // Exactly three rows are expected, so the 1000- and 2000-step rows must not be uploaded a
        // second time.
        assertEquals(listOf(300, 1000, 2000), uploaded(3).map { (it["steps"] as Number).toInt() })
    }

    @Test
    fun `a Samsung Health that is not installed gives an error state and its dialog`() {
        // HealthDataStore's fields are static. Setting this code makes connect() fail in a way
        // that must map to the not-installed message.
        HealthDataStore.connectionErrorCode = 2
        val state = rule.collect(SamsungHealthHelper(activity).connect()) { true }.last()
        (state as ConnectState.Error).showError(activity)
        val dialog = ShadowDialog.getLatestDialog()
        // The message is read from the Material Dialogs text view inside the latest dialog that
        // showError opened.
        assertEquals(activity.getString(R.string.samsung_health_not_installed),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        // Restored because the static value would otherwise carry into later tests in the same
        // process.
        HealthDataStore.connectionErrorCode = 0
    }

    /** A signed-in account that granted the fitness scopes (GoogleSignInAccount's own factory). */
    private fun signInToGoogleFit() {
        // Only read access to step-count deltas is requested. Its implied scopes become the scopes
        // granted to the fake account.
        val options = FitnessOptions.builder().addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ).build()
        val account = GoogleSignInAccount.zab("id", null, "anna@example.com", null, null, null, null,
            Long.MAX_VALUE / 1000, "anna", options.impliedScopes.toSet())
        Storage.getInstance(activity).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN)
    }

    @Test
    fun `Google Fit daily steps since the last sync are uploaded for a signed-in account`() {
        signInToGoogleFit()
        val now = System.currentTimeMillis()
        // The mark is two days back. Both inserted points fall within the last hour, so they are
        // summed into a single upload of 1000 + 500 = 1500 steps.
        UserStorage(activity).setLastGoogleFitSync(Date(now - TimeUnit.DAYS.toMillis(2)))
        HistoryClient().insertData(DataSet(DataType.TYPE_STEP_COUNT_DELTA, listOf(
            DataPoint(DataType.TYPE_STEP_COUNT_DELTA, now - 3_600_000, now - 3_000_000, TimeUnit.MILLISECONDS, 1000),
            DataPoint(DataType.TYPE_STEP_COUNT_DELTA, now - 1_800_000, now - 1_200_000, TimeUnit.MILLISECONDS, 500))))

        val helper = GoogleFitHelper(activity)
        helper.syncFitnessData()
        val activities = uploaded(1)
        // Keeps pumping the looper until the Google Fit mark reaches the time captured before the
        // sync began.
        rule.collect(helper.getPermissionResult()) { (UserStorage(activity).getLastGoogleFitSync()?.time ?: 0) >= now }

        assertEquals(true, helper.getPermissionResult().value)
        assertEquals(listOf(1500), activities.map { (it["steps"] as Number).toInt() })
        // Each uploaded row names its source, which tells Google Fit rows apart from Samsung
        // Health rows in the same table.
        assertEquals("GoogleFit", activities.single()["source"])
        assertTrue(UserStorage(activity).getLastGoogleFitSync()!!.time >= now)
    }

    @Test
    fun `a Google Fit day whose upload fails is not passed by the sync mark`() {
        signInToGoogleFit()
        val day = TimeUnit.DAYS.toMillis(1)
        // Data sits in the first and second day after the mark. The first day's upload succeeds
        // and the second's is refused.
        val start = System.currentTimeMillis() - 5 * day
        UserStorage(activity).setLastGoogleFitSync(Date(start))
        HistoryClient().insertData(DataSet(DataType.TYPE_STEP_COUNT_DELTA, listOf(
            DataPoint(DataType.TYPE_STEP_COUNT_DELTA, start + 60_000, start + 120_000, TimeUnit.MILLISECONDS, 700),
            DataPoint(DataType.TYPE_STEP_COUNT_DELTA, start + day + 60_000, start + day + 120_000, TimeUnit.MILLISECONDS, 300))))
        // the second day's upload fails; the route goes before the server's own
        val uploads = java.util.concurrent.atomic.AtomicInteger()
        // Counts every upload attempt. Only the second gets a 503; every other attempt is answered
        // by the normal endpoint handler.
        rule.server.route("POST", "/legacy/(SendPhysicalActivities)") { r ->
            if (uploads.incrementAndGet() == 2) StandInServer.fail(503, "Busy") else UserEndpoints.operation(this, r, "SendPhysicalActivities")
        }
        // The route just added is the last entry, and this moves it to index 0. It is read by
        // reflection because the list is a private field of this server instance.
        @Suppress("UNCHECKED_CAST")
        (StandInServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(rule.server) as MutableList<Any?>).run { add(0, removeAt(lastIndex)) }

        GoogleFitHelper(activity).syncFitnessData()
        rule.waitFor { uploads.get() >= 2 }
        // Worked case: the mark starts at start and passes day one, so it becomes start + day. Day
        // two fails, so the mark stays at the start of that day and the next sync retries it.
        assertEquals(start + day, UserStorage(activity).getLastGoogleFitSync()!!.time)
    }
}
