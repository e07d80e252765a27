/*
 * Checks the history list and the race result list, which both render through a ListView whose
 * rows are compared by the first line of each adapter item. The history test opens a workout and
 * deletes it on its detail screen. It then returns the detail's result code, and the list reloads
 * with one item fewer.
 */
package com.solnotor.mywellness.results

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.results.features.history.HistoryActivity
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.user.youractivity.ResultsDetailWorkoutActivity
import com.solnotor.mywellness.user.youractivity.races.RaceResultActivity
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryScreenTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Reads the first line of each item's toString; with no adapter yet it yields an empty list,
     * so waitFor can poll before loading ends.
     */
    private fun ListView.lines() = (0 until (adapter?.count ?: 0)).map { adapter.getItem(it).toString().substringBefore("\n") }

    @Test
    fun historyListsEveryItemAndAWorkoutDeletedOnItsDetailLeavesTheList() {
        UserStorage(rule.context).clear()
        val activity = Robolectric.buildActivity(HistoryActivity::class.java, HistoryActivity.createIntent(rule.context)).setup().get()
        val list = activity.findViewById<ListView>(R.id.plain_screen_list)
        rule.waitFor { list.lines().size == 5 }
        assertEquals(listOf("Spinning", "Morning run", "Strength circuit", "Evening ride", "Treadmill run"), list.lines())

        // Position 2 is the third row, Strength circuit, which the last assertion expects to
        // disappear.
        list.performItemClick(null, 2, 0)
        val opened = shadowOf(activity).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(ResultsDetailWorkoutActivity::class.java, opened.intent).setup().get()
        rule.waitFor { detail.findViewById<View>(R.id.delete).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.delete).performClick()
        // Idling the main looper lets the confirmation dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitFor { detail.isFinishing }
        // The detail's own result code is passed back, so the reload depends on what the detail
        // sets when it finishes.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(detail).resultCode, null)
        rule.waitFor { list.lines().size == 4 }
        assertEquals(listOf("Spinning", "Morning run", "Evening ride", "Treadmill run"), list.lines())
    }

    @Test
    fun raceResultListsTheRunnersFastestFirst() {
        val activity = Robolectric.buildActivity(RaceResultActivity::class.java, RaceResultActivity.createIntent("r1", rule.context)).setup().get()
        val list = activity.findViewById<ListView>(R.id.plain_screen_list)
        rule.waitFor { list.lines().size == 2 }
        // Runners are numbered by time, 00:23:40 before 00:25:00, with two spaces between name and
        // time.
        assertEquals(listOf("1. Marco  00:23:40", "2. Anna  00:25:00"), list.lines())
    }
}
