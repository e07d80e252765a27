/*
 * Exercises the shared base screens through two minimal subclasses defined here, one on
 * BaseActivity and one on ToolbarActivity. The tests cover the rooted-device check, toolbar setup,
 * showing and hiding the loading fragment, how the error dialog affects finishing, and fragment
 * replacement. Dialogs and fragment removals are posted, so each step idles the main looper before
 * it asserts.
 */
package com.solnotor.mywellness.base

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.ui.base.ToolbarActivity
import com.solnotor.mywellness.fragment.BaseFragment
import com.solnotor.mywellness.v2.features.splash.RootActivity
import com.solnotor.mywellness.v2.utils.views.hideLoading
import com.solnotor.mywellness.v2.utils.views.showLoading
import com.solnotor.mywellness.widget.loading.CommonLoading
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Gives BaseActivity a toolbar and a FrameLayout with the id R.id.info_dialog_message, so that id
 * can serve as a fragment container in the replace test.
 */
class PlainScreen : BaseActivity() {
    lateinit var toolbar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar = Toolbar(this)
        setContentView(LinearLayout(this).apply {
            addView(toolbar)
            addView(FrameLayout(context).apply { id = R.id.info_dialog_message })
        })
        // setupToolbar runs after setContentView, and the title is set only afterwards, on the
        // action bar that setupToolbar installs.
        setupToolbar(toolbar, true, true, true)
        supportActionBar?.title = "Plain"
    }
}

class PlainToolbarScreen : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Toolbar(this).also { setupToolbar(it, true, true, true) })
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Finds the error dialog fragment by ToolbarActivity's tag and returns its AlertDialog, or
     * null when either of them is absent.
     */
    private fun errorDialog(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentByTag(ToolbarActivity.ERROR_DIALOG_TAG) as DialogFragment?)?.dialog as AlertDialog?

    @Test
    fun `a screen on a rooted device gives way to the root screen`() {
        val tags = Build.TAGS
        // Build.TAGS "test-keys" is what the base screen treats as a rooted device. The old value
        // is restored in finally, so later tests see a normal device.
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "test-keys")
        val screen = try {
            // Only create() runs, because the check already finishes the screen and starts
            // RootActivity during onCreate.
            Robolectric.buildActivity(PlainScreen::class.java).create().get()
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "TAGS", tags)
        }

        assertTrue(screen.isFinishing)
        assertEquals(RootActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun `a base screen opens with its toolbar, shows and hides loading, and closes after the error`() {
        val screen = Robolectric.buildActivity(PlainScreen::class.java).setup().get()
        assertFalse(screen.isFinishing)
        assertEquals("Plain", screen.toolbar.title)
        assertTrue(screen.supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)

        screen.showLoading()
        assertNotNull(screen.supportFragmentManager.findFragmentByTag(CommonLoading.TAG))
        screen.hideLoading()
        // Removing the loading fragment is posted, so the fragment can still be found until the
        // looper runs.
        idle()
        assertNull(screen.supportFragmentManager.findFragmentByTag(CommonLoading.TAG))

        screen.showError()
        idle()
        val dialog = errorDialog(screen)!!
        assertEquals(screen.getString(R.string.common_generic_error), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // On OK, BaseActivity's error dialog finishes the screen, unlike ToolbarActivity's generic
        // error further down.
        assertTrue(screen.isFinishing)

        val fragment = BaseFragment(R.layout.info_dialog)
        // A new screen is built here because the first one is already finishing.
        val other = Robolectric.buildActivity(PlainScreen::class.java).setup().get()
        other.replaceFragment(fragment, R.id.info_dialog_message)
        idle()
        assertSame(fragment, other.findFragment(R.id.info_dialog_message))
        assertNotNull(fragment.requireView().findViewById(R.id.info_dialog_primary))
    }

    @Test
    fun `a toolbar screen shows loading and a generic error that leaves it open, and finishes with its result`() {
        val screen = Robolectric.buildActivity(PlainToolbarScreen::class.java).setup().get()
        assertNotNull(screen.supportActionBar)

        showLoading(screen)
        assertNotNull(screen.supportFragmentManager.findFragmentByTag(CommonLoading.TAG))
        hideLoading(screen)
        idle()
        assertNull(screen.supportFragmentManager.findFragmentByTag(CommonLoading.TAG))

        screen.showGenericError()
        idle()
        errorDialog(screen)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Here the OK button closes only the dialog.
        assertFalse(screen.isFinishing)

        screen.finish(false)
        // finish(false) sets RESULT_CANCELED before it finishes the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
