/*
 * Opens the class result a2 through ExerciseResultActivity against the rule's server and checks
 * its screen, its deletion and its rating. classResult resets stored user data and the facility
 * state before building the Activity. It then waits until the rate button appears, because the
 * data is bound after setup. The rating test chains two Activities by hand: the request started by
 * the rate button is used to build ClassRatingActivity, and its outcome is delivered back with
 * receiveResult.
 */
package com.solnotor.mywellness.results

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.results.features.activity.classes.ExerciseResultActivity
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.features.classes.rating.ClassRatingActivity
import com.solnotor.mywellness.v2.features.shared.dialog.InfoDialog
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

    /** The class result "a2", once its rate button shows. */
    private fun classResult(): ExerciseResultActivity {
        // Cleared first so that nothing left in UserStorage by another test changes what the
        // screen loads.
        UserStorage(rule.context).clear()
        FacilityUtils.init(rule.context)
        val intent = ExerciseResultActivity.createIntent(rule.context, "a2", SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-12-16 18:00")!!)
        val activity = Robolectric.buildActivity(ExerciseResultActivity::class.java, intent).setup().get()
        // Waiting on the rate button means the result has been loaded and bound, so callers can
        // assert on the other views at once.
        rule.waitFor { activity.findViewById<View>(R.id.buttonRate).visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun classResultShowsItsMetricsAndRateButtonAndIsDeleted() {
        val activity = classResult()
        val rows = activity.findViewById<LinearLayout>(R.id.propertiesLayout)
        assertEquals("Spinning", activity.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals(2, rows.childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buttonRate).visibility)

        // Confirming with the dialog's positive button triggers the removal; the Activity then
        // finishes with RESULT_OK and the row is gone from performedActivities.
        shadowOf(activity).clickMenuItem(com.solnotor.mywellness.results.R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(rule.server.table("performedActivities").none { it["id"] == "a2" })
    }

    @Test
    fun ratingTheClassSendsTheScoreAndShowsFeedbackSent() {
        val result = classResult()
        result.findViewById<View>(R.id.buttonRate).performClick()
        // The rate button starts its screen for a result, so the request carries the code that the
        // result Activity expects back.
        val request = shadowOf(result).nextStartedActivityForResult
        assertEquals(127, request.requestCode)

        val rating = Robolectric.buildActivity(ClassRatingActivity::class.java, request.intent).setup().get()
        rating.findViewById<RatingBar>(R.id.class_rating_score).rating = 4f
        rating.findViewById<EditText>(R.id.class_rating_comment).setText("Great class")
        rating.findViewById<View>(R.id.class_rating_send).performClick()
        rule.waitFor { rating.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(rating).resultCode)
        // The score is stored as the double 4.0 inside a scores list, next to the comment, on the
        // calendar event e1.
        assertEquals(mapOf("scores" to listOf(4.0), "comment" to "Great class"), rule.server.table("calendarEvents").single { it["id"] == "e1" }["rating"])

        // Handing RESULT_OK back to the result screen hides the rate button and shows the Feedback
        // sent dialog.
        shadowOf(result).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(View.GONE, result.findViewById<View>(R.id.buttonRate).visibility)
        assertEquals("Feedback sent", (ShadowDialog.getLatestDialog() as InfoDialog).findViewById<TextView>(R.id.info_dialog_title)!!.text.toString())
    }
}
