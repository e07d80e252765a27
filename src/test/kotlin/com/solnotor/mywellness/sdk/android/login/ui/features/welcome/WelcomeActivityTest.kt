/*
 * Walks the sign-in flows from WelcomeActivity with the rule's server and no signed-in account. It
 * covers the welcome choices, the signup form and its e-mail check, e-mail sign-in, logout, the
 * profile picture upload and the unit pickers. The welcome Activity is built lazily on first use.
 * Each next screen is built from the Intent the previous one started, with results returned
 * through receiveResult. until polls the main looper and click idles it, so posted work such as
 * fragment swaps and dialogs has run before any assertion.
 */
package com.solnotor.mywellness.sdk.android.login.ui.features.welcome

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountHelper
import com.solnotor.mywellness.sdk.android.base.dialog.OptionDialog
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.sdk.android.login.core.model.UserModel
import com.solnotor.mywellness.signin.EmailSignInActivity
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.features.auth.logout.LogoutActivity
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.splash.SplashActivity
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    @get:Rule
    val rule = ServerRule(signIn = false)


    /**
     * Lazy so that the Activity is built inside the test, after the rule has started, rather than
     * when the test instance is created.
     */
    private val activity by lazy { Robolectric.buildActivity(WelcomeActivity::class.java).setup().get() }

    /**
     * Polls done for up to 10 seconds, idling the main looper and sleeping 10 ms each round; on
     * timeout it returns quietly and the next assertion fails instead.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    /**
     * First access clicks the e-mail choice and builds EmailSignInActivity from the Intent started
     * for a result, so the form is created once per test.
     */
    private val form by lazy {
        click(R.id.button_continue_email)
        Robolectric.buildActivity(EmailSignInActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
    }

    /** Sends the e-mail form with the seed member's e-mail and [password]; a sign-in goes back to the login screen. */
    private fun sendForm(password: String) {
        form.findViewById<EditText>(R.id.input_email).setText("anna@example.com")
        // The old error is cleared so that the wait below sees only an error from this attempt.
        form.findViewById<EditText>(R.id.input_password).run { setText(password); error = null }
        form.findViewById<View>(R.id.button_continue).performClick()
        until { form.isFinishing || form.findViewById<EditText>(R.id.input_password).error != null }
        // A finished form passes its result code back to the welcome screen, which then starts
        // Home, as openHome expects.
        if (form.isFinishing) shadowOf(activity).receiveResult(Intent(activity, EmailSignInActivity::class.java), shadowOf(form).resultCode, null)
    }

    /** The Home that the login screen starts anew: signed in, it does not open the login screen again. */
    private fun openHome(): HomeActivity {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every Activity that Home started, stopping at the first null, and fails if any of
        // them is the welcome screen.
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component?.className == WelcomeActivity::class.java.name })
        return home
    }

    private fun openSignup(): SignupFragment {
        click(R.id.text_create_account)
        // Create account replaces the welcome fragment, so the only fragment left is the signup
        // form.
        return activity.supportFragmentManager.fragments.single() as SignupFragment
    }

    @Test
    fun welcomeChoicesGoToTheHost() {
        assertTrue(activity.supportFragmentManager.fragments.single() is WelcomeFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_continue_google).visibility)
        assertEquals("Create a MyWellness account", activity.findViewById<TextView>(R.id.text_create_account).text)
        for (provider in listOf(R.id.button_continue_facebook, R.id.button_continue_google)) {
            // Reset so that each check reads the toast from this click, not one left by the
            // previous provider.
            ShadowToast.reset()
            click(provider)
            assertEquals(activity.getString(R.string.login_provider_unavailable), ShadowToast.getTextOfLatestToast())
        }
        assertTrue((activity.supportFragmentManager.fragments.single() as WelcomeFragment).isFormEnabled())
        openSignup()
    }

    @Test
    fun signupFormIsFreedWhenTheEmailCheckFails() {
        val signup = openSignup()
        val button = activity.findViewById<RoundButton>(R.id.button_continue)
        // the continue button is filled with the accent colour, not with its resource id
        val fill = ((button.background as StateListDrawable).getStateDrawable(2) as GradientDrawable).color!!.defaultColor
        assertEquals(ContextCompat.getColor(activity, R.color.highlight1), fill)

        text(R.id.input_email, "new@example.com")
        // Stopping the server makes the e-mail check fail, which must end the button's loading and
        // re-enable the form fields.
        rule.server.stop()
        click(R.id.button_continue)
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.errorGeneric), ShadowToast.getTextOfLatestToast())
        assertFalse(button.isLoading())
        assertTrue(signup.isFormEnabled() && activity.findViewById<EditText>(R.id.input_email).isEnabled)
    }

    @Test
    fun signupAsksTheServerWhetherTheEmailIsTaken() {
        openSignup()
        click(R.id.input_birth_date)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -16) }
        // The birth date picker's latest allowed year is 16 years before now.
        assertEquals(latest.get(Calendar.YEAR), Calendar.getInstance().apply { timeInMillis = findDatePicker(sheet).maxDate }.get(Calendar.YEAR))
        // Confirming the sheet with its OK button fills the birth date field.
        findButton(sheet).performClick()
        assertTrue(activity.findViewById<EditText>(R.id.input_birth_date).text.isNotEmpty())
        text(R.id.input_first_name, " Anna ")
        text(R.id.input_last_name, "Rossi")
        text(R.id.input_password, "secret")
        text(R.id.input_gender, "Female")

        // A malformed address is rejected locally, with the error already set by the time the
        // click and idle return.
        text(R.id.input_email, "anna(at)example")
        click(R.id.button_continue)
        assertEquals("Enter a valid e-mail address", activity.findViewById<EditText>(R.id.input_email).error)

        // The upper-case address still matches the seeded member's e-mail, so the taken check
        // ignores case.
        text(R.id.input_email, "ANNA@example.com")
        // Cleared so that the wait below can tell the server's answer from the earlier error.
        activity.findViewById<EditText>(R.id.input_email).error = null
        click(R.id.button_continue)
        until { activity.findViewById<EditText>(R.id.input_email).error != null }
        assertEquals("This e-mail is already in use", activity.findViewById<EditText>(R.id.input_email).error)

        text(R.id.input_email, "new@example.com")
        click(R.id.button_continue)
        until { activity.isFinishing }
        val member = rule.server.table("users").single { it["email"] == "new@example.com" }
        // The first name was entered as " Anna " and is stored trimmed.
        assertEquals(listOf("Anna", "Rossi", "secret"), listOf(member["firstName"], member["lastName"], member["password"]))
        // The stored account's user id is the new member's server id, so a signup also signs the
        // member in.
        assertEquals(member["id"], AccountHelper.getUserId(activity, AccountHelper.getAccount(activity)!!))
        val title = openHome().findViewById<TextView>(R.id.home_facility_area_title)
        until { title.text.isNotEmpty() }
        assertEquals("Find your club", title.text.toString())
    }

    @Test
    fun emailSignInStoresTheAccountAndOpensHome() {
        // Sending the empty form fails validation at once, without a server call.
        form.findViewById<View>(R.id.button_continue).performClick()
        assertEquals("Enter a valid e-mail address", form.findViewById<EditText>(R.id.input_email).error)
        sendForm("wrong")
        assertEquals("Wrong e-mail or password", form.findViewById<EditText>(R.id.input_password).error)
        // A failed sign-in leaves no account stored.
        assertNull(AccountHelper.getAccount(activity))

        sendForm("anna-secret")
        val account = AccountHelper.getAccount(activity)!!
        assertEquals("anna@example.com", account.name)
        assertEquals("u1", AccountHelper.getUserId(activity, account))
        // The account keeps the user id and auth token that the server returned for the member.
        assertEquals("token-u1", AccountHelper.getAuthToken(activity, account))
        openHome()
    }

    @Test
    fun logoutFromTheOtherMenuRemovesTheAccountAndOpensTheLoginScreen() {
        sendForm("anna-secret")
        val home = openHome()
        // A club is selected first so that the logout can be seen to clear it.
        FacilityUtils.select("f1", "Harbour Club")
        val other = InterfaceFactory.getOtherInterface(home)
        // Opens logout from the other menu, presses the given button on the confirmation dialog
        // and idles the main looper.
        fun answer(button: Int) {
            other.onOtherItemClicked(home, "logout")
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        answer(AlertDialog.BUTTON_NEGATIVE)
        // Cancelling starts nothing and keeps the account.
        assertNull(shadowOf(home).nextStartedActivity)
        assertNotNull(AccountHelper.getAccount(activity))

        answer(AlertDialog.BUTTON_POSITIVE)
        // Building LogoutActivity is what removes the account and the selected club, then starts
        // SplashActivity.
        val logout = Robolectric.buildActivity(LogoutActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertNull(AccountHelper.getAccount(activity))
        assertFalse(FacilityUtils.isFacilitySelected)
        assertEquals(SplashActivity::class.java.name, shadowOf(logout).nextStartedActivity.component!!.className)
        // A new Home without an account sends the user to the welcome screen.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun profilePictureFromTheGalleryIsUploaded() {
        // The preview loads through Picasso, which takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        openSignup()
        click(R.id.cell_image)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val options = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() as OptionDialog
        val rows = (options.dialog!!.findViewById<TextView>(R.id.profile_dialog_result).parent as android.view.ViewGroup)
        assertEquals(listOf("Camera", "Photo library"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        // Row 1, Photo library, asks for content with ACTION_GET_CONTENT for a result.
        rows.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)

        val picture = Uri.parse("content://com.solnotor.mywellness.test/picture")
        // The content resolver returns three bytes for this Uri, so the uploaded picture's size
        // must be 3.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(picture) { byteArrayOf(1, 2, 3).inputStream() }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture))
        until { rule.server.table("pictures").isNotEmpty() }
        assertEquals(3, rule.server.table("pictures").single()["size"])
    }

    @Test
    fun heightAndWeightPickersStoreCentimetresAndKilograms() {
        val form = openSignup()
        val field = EditText(activity)
        // An imperial user: the pickers work in feet and inches and weights are given in pounds,
        // while height and weight are stored in centimetres and kilograms.
        val user = UserModel(measurementSystemMetric = false, height = 175.0)
        with(form) { field.setupHeightEditText(user) }
        field.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val wheels = pickers(sheet)
        wheels[0].value = 6
        wheels[1].value = 0
        findButton(sheet).performClick()
        // 6 ft 0 in is 72 in, and 72 × 2.54 = 182.88 cm.
        assertEquals(182.88, user.height!!, 1e-9)
        assertEquals("6 ft 0 in", field.text.toString())

        with(form) { field.setWeightText(user, 154.0, save = true) }
        // 154 lb × 0.45359237 kg/lb ≈ 69.853 kg.
        assertEquals(69.853, user.weight!!, 1e-3)
        user.measurementSystemMetric = true
        // In metric, the 72 and 5 passed here give 72.5 kg, stored as is and shown with its unit.
        with(form) { field.setWeightText(user, 72.0, 5.0, save = true) }
        assertEquals(72.5, user.weight!!, 0.0)
        assertEquals("72.5 kg", field.text.toString())
    }

    /**
     * Collects the dialog's whole view tree, depth first from the decor view, so pickers and
     * buttons can be found without knowing their ids.
     */
    private fun views(sheet: BottomSheetDialog): List<View> {
        val all = ArrayList<View>()
        fun walk(v: View) {
            all += v
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(sheet.window!!.decorView)
        return all
    }

    private fun pickers(sheet: BottomSheetDialog) = views(sheet).filterIsInstance<NumberPicker>()
    private fun findDatePicker(sheet: BottomSheetDialog) = views(sheet).filterIsInstance<DatePicker>().single()
    /**
     * Takes the last Button whose text is the platform OK string.
     */
    private fun findButton(sheet: BottomSheetDialog) = views(sheet).filterIsInstance<Button>().last { it.text == activity.getString(android.R.string.ok) }
}
