/*
 * Exercises the payments screens, the complaint and feedback forms and the equipment list as real
 * activities against the ServerRule backend, with facility f1 selected. Small extension helpers
 * read a screen's plain list and message view, open a list line's dialog, and fill and send a
 * form. Each test then waits for the asynchronous result and checks both the rendered lines and
 * the rows the server stored.
 */
package com.solnotor.mywellness.v2.features.payments

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.equipment.EquipmentAvailabilitiesActivity
import com.solnotor.mywellness.v2.features.payments.user.UserSubscriptionsActivity
import com.solnotor.mywellness.v2.features.user.feedback.UserFeedbackActivity
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The payments screens, the Other menu's forms and the equipment list, with facility f1 selected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormScreensTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun setUp() {
        // FacilityUtils gets the rule's context before f1 is selected, and every test opens its
        // screen only after both steps.
        FacilityUtils.init(rule.context)
        FacilityUtils.select("f1", "Harbour Club")
    }

    /**
     * Builds the activity through setup, so it is created, started and resumed before the test
     * touches its views.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent) = Robolectric.buildActivity(type, intent).setup().get()

    private fun Activity.list() = findViewById<ListView>(R.id.plain_screen_list)

    /**
     * Renders every adapter item with toString; with no adapter yet the count is 0 and the list is
     * empty, which lets waitFor poll before data arrives.
     */
    private fun Activity.lines() = list().let { list -> (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it).toString() } }

    private fun Activity.message() = findViewById<TextView>(R.id.plain_screen_message).text.toString()

    /** Taps the list's line at [position] and waits for the dialog it opens. */
    private fun Activity.openLine(position: Int): AlertDialog {
        // performItemClick with a null view and id 0 goes through the list's item click listener,
        // as a tap would.
        list().performItemClick(null, position, 0)
        rule.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Fills the text field, taps send, and waits until the message view shows the outcome.
     */
    private fun Activity.send(text: String) {
        findViewById<EditText>(R.id.form_text).setText(text)
        findViewById<TextView>(R.id.form_send).performClick()
        rule.waitFor { message().isNotEmpty() }
    }

    @Test
    fun productsListShowsTheSeedsProductsAndBuyingOneIsDeclinedAsUnpaid() {
        val activity = open(ProductsListActivity::class.java, ProductsListActivity.newIntent(rule.context))
        // Products arrive asynchronously; each line joins the name and the price per period on two
        // lines.
        rule.waitFor { activity.lines().size == 2 }
        assertEquals(listOf("Live classes\n19.99 EUR / 1 month", "Yoga on demand\n9.99 EUR / 1 month"), activity.lines())

        val detail = activity.openLine(0)
        listOf(R.id.checkout_first_name to "Anna", R.id.checkout_last_name to "Rossi", R.id.checkout_email to "anna@example.com")
            .forEach { (id, text) -> detail.findViewById<EditText>(id)!!.setText(text) }
        // The positive button submits the checkout with the three filled fields; the outcome lands
        // in the screen's message view.
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitFor { activity.message().isNotEmpty() }
        assertEquals("Live classes was not paid: Payment declined: this billing stand-in takes no payment", activity.message())
    }

    @Test
    fun mySubscriptionsListsTheMembersSubscriptionsAndCancellingOneCancelsItOnTheServer() {
        // The stored subscription is set to active first, so the list starts from a known status.
        rule.server.table("paySubscriptions").single()["status"] = "active"
        val activity = open(UserSubscriptionsActivity::class.java, UserSubscriptionsActivity.createIntent(rule.context))
        rule.waitFor { activity.lines().isNotEmpty() }
        assertEquals(listOf("Live classes\nactive"), activity.lines())

        // Confirming the first line's dialog cancels the subscription on the server, and the list
        // then shows the new status.
        activity.openLine(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitFor { activity.lines() == listOf("Live classes\ncanceled") }
        assertEquals(listOf("Live classes\ncanceled"), activity.lines())
        assertEquals("canceled", rule.server.table("paySubscriptions").single()["status"])

        // A new payment method is declined by the billing stand-in, and the screen says so.
        activity.openLine(0).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        rule.waitFor { activity.message().contains("not changed") }
        assertEquals("Payment method of Live classes not changed: Payment method declined: this billing stand-in takes no payment", activity.message())
    }

    @Test
    fun aComplaintAndAFeedbackReachTheServerAndAnEmptyTextIsNotSent() {
        val claims = open(ClaimsActivity::class.java, ClaimsActivity.createIntent(rule.context))
        // Sending with an empty field sets the field's error and stores nothing in the feedback
        // table.
        claims.findViewById<TextView>(R.id.form_send).performClick()
        assertEquals(claims.getString(R.string.form_text_empty), claims.findViewById<EditText>(R.id.form_text).error)
        assertTrue(rule.server.table("feedback").isEmpty())
        claims.send("Charged twice")
        assertEquals(claims.getString(R.string.form_sent), claims.message())
        // A complaint is stored in the same feedback table, with the Billing topic.
        assertEquals(listOf("Charged twice", "Billing"), rule.server.table("feedback").single().let { listOf(it["message"], it["topic"]) })

        val feedback = open(UserFeedbackActivity::class.java, UserFeedbackActivity.createIntent(rule.context))
        // Spinner position 1 selects the Results topic asserted below.
        feedback.findViewById<Spinner>(R.id.form_topic).setSelection(1)
        // The bars get rating i + 2 in layout order, so the four bars score 2, 3, 4 and 5, stored
        // under workout, results, classbooking and outdoortracking.
        val ratings = feedback.findViewById<LinearLayout>(R.id.form_ratings)
        (0 until ratings.childCount).mapNotNull { ratings.getChildAt(it) as? RatingBar }.forEachIndexed { i, bar -> bar.rating = i + 2f }
        feedback.send("Great app")
        val sent = rule.server.table("feedback").last()
        assertEquals(listOf("Great app", "Results", "App"), listOf(sent["message"], sent["topic"], sent["type"]))
        // Stored scores may be any Number type, so they are compared as Ints.
        assertEquals(mapOf("workout" to 2, "results" to 3, "classbooking" to 4, "outdoortracking" to 5), (sent["scores"] as Map<*, *>).mapValues { (it.value as Number).toInt() })
    }

    @Test
    fun equipmentListShowsEveryAvailability() {
        // Clears InterfaceFactory so the screen does not reuse an interface held from an earlier
        // test.
        InterfaceFactory.clear()
        val activity = open(EquipmentAvailabilitiesActivity::class.java, EquipmentAvailabilitiesActivity.newIntent(rule.context))
        // Both equipment lines load asynchronously; each joins name and area with the status and
        // count line.
        rule.waitFor { activity.lines().size == 2 }
        assertEquals(listOf("Treadmill · Cardio area\nFree 3/10", "Rowing machine · Cardio area\nBusy 0/4"), activity.lines())
    }
}
