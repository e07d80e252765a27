package com.solnotor.mywellness.results

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.results.features.activity.classes.ExerciseResultActivity
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import java.text.SimpleDateFormat
import java.util.Locale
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExerciseResultActivityTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun classResultShowsItsMetricsAndRateButtonAndIsDeleted() {
        UserStorage(rule.context).clear()
        val intent = ExerciseResultActivity.createIntent(rule.context, "a2", SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-12-16 18:00")!!)
        val activity = Robolectric.buildActivity(ExerciseResultActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<LinearLayout>(R.id.propertiesLayout)
        rule.waitFor { activity.findViewById<View>(R.id.buttonRate).visibility == View.VISIBLE }
        assertEquals("Spinning", activity.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals(2, rows.childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buttonRate).visibility)

        shadowOf(activity).clickMenuItem(com.solnotor.mywellness.results.R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(rule.server.table("performedActivities").none { it["id"] == "a2" })
    }
}
