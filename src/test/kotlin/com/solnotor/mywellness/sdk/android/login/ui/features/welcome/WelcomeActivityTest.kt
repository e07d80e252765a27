package com.solnotor.mywellness.sdk.android.login.ui.features.welcome

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.PicassoProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.base.dialog.OptionDialog
import com.solnotor.mywellness.sdk.android.login.core.model.UserModel
import com.solnotor.mywellness.standin.ServerRule
import java.util.Calendar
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelcomeActivityTest {
    @get:Rule
    val rule = ServerRule()

    private val activity by lazy { Robolectric.buildActivity(WelcomeActivity::class.java).setup().get() }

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

    private fun openSignup(): SignupFragment {
        click(R.id.text_create_account)
        return activity.supportFragmentManager.fragments.single() as SignupFragment
    }

    @Test
    fun welcomeChoicesGoToTheHost() {
        assertTrue(activity.supportFragmentManager.fragments.single() is WelcomeFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_continue_google).visibility)
        assertEquals("Create a MyWellness account", activity.findViewById<TextView>(R.id.text_create_account).text)
        for (provider in listOf(R.id.button_continue_facebook, R.id.button_continue_google, R.id.button_continue_email)) {
            ShadowToast.reset()
            click(provider)
            assertEquals(activity.getString(R.string.login_provider_unavailable), ShadowToast.getTextOfLatestToast())
        }
        openSignup()
    }

    @Test
    fun signupAsksTheServerWhetherTheEmailIsTaken() {
        openSignup()
        click(R.id.input_birth_date)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -16) }
        assertEquals(latest.get(Calendar.YEAR), Calendar.getInstance().apply { timeInMillis = findDatePicker(sheet).maxDate }.get(Calendar.YEAR))
        findButton(sheet).performClick()
        assertTrue(activity.findViewById<EditText>(R.id.input_birth_date).text.isNotEmpty())
        text(R.id.input_first_name, " Anna ")
        text(R.id.input_last_name, "Rossi")
        text(R.id.input_password, "secret")
        text(R.id.input_gender, "Female")

        text(R.id.input_email, "anna(at)example")
        click(R.id.button_continue)
        assertEquals("Enter a valid e-mail address", activity.findViewById<EditText>(R.id.input_email).error)

        text(R.id.input_email, "ANNA@example.com")
        activity.findViewById<EditText>(R.id.input_email).error = null
        click(R.id.button_continue)
        until { activity.findViewById<EditText>(R.id.input_email).error != null }
        assertEquals("This e-mail is already in use", activity.findViewById<EditText>(R.id.input_email).error)

        text(R.id.input_email, "new@example.com")
        click(R.id.button_continue)
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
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
        rows.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)

        val picture = Uri.parse("content://com.solnotor.mywellness.test/picture")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(picture) { byteArrayOf(1, 2, 3).inputStream() }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture))
        until { rule.server.table("pictures").isNotEmpty() }
        assertEquals(3, rule.server.table("pictures").single()["size"])
    }

    @Test
    fun heightAndWeightPickersStoreCentimetresAndKilograms() {
        val form = openSignup()
        val field = EditText(activity)
        val user = UserModel(measurementSystemMetric = false, height = 175.0)
        with(form) { field.setupHeightEditText(user) }
        field.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val wheels = pickers(sheet)
        wheels[0].value = 6
        wheels[1].value = 0
        findButton(sheet).performClick()
        assertEquals(182.88, user.height!!, 1e-9)
        assertEquals("6 ft 0 in", field.text.toString())

        with(form) { field.setWeightText(user, 154.0, save = true) }
        assertEquals(69.853, user.weight!!, 1e-3)
        user.measurementSystemMetric = true
        with(form) { field.setWeightText(user, 72.0, 5.0, save = true) }
        assertEquals(72.5, user.weight!!, 0.0)
        assertEquals("72.5 kg", field.text.toString())
    }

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
    private fun findButton(sheet: BottomSheetDialog) = views(sheet).filterIsInstance<Button>().last { it.text == activity.getString(android.R.string.ok) }
}
