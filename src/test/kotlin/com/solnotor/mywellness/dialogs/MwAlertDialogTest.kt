/*
 * Shows MwAlertDialog in its two builder styles, and InfoDialog, on an AppCompatActivity, then
 * checks the texts and the callbacks each button fires. MwAlertDialog is a dialog fragment, so
 * showing it only queues a transaction. The show helper therefore idles the main looper before
 * reading the AlertDialog, and each click is followed by another idle so posted callbacks run
 * before the asserts. The setter form uses create, the Params setters and setCallback; the short
 * form uses newInstance, the short Params methods and setListener, including a lambda.
 */
package com.solnotor.mywellness.dialogs

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.features.shared.dialog.InfoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MwAlertDialogTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The cast fails if the fragment ever builds a dialog that is not an AlertDialog.
     */
    private fun show(dialog: MwAlertDialog, tag: String): AlertDialog {
        dialog.show(activity.supportFragmentManager, tag)
        // Without idling, the fragment transaction has not run and dialog would still be null.
        idle()
        return dialog.dialog as AlertDialog
    }

    @Test
    fun `the setter form shows its texts and calls its callback on each button`() {
        val heard = mutableListOf<String>()
        val dialog = show(MwAlertDialog.create(MwAlertDialog.Params()
            .setTitle("Sync").setMessage("Sync the calendar?")
            .setPositiveButton("Yes").setNegativeButton("No"))
            .setCallback(object : MwAlertDialog.SimpleDialogListener() {
                override fun onConfirm(tag: String?) { heard += "confirm $tag" }
                override fun onNegativeClick() { heard += "negative" }
                override fun onDismiss() { heard += "dismiss" }
            }), "sync")

        assertEquals("Sync the calendar?", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Sync", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // A positive click reports confirm with the fragment tag, then dismiss, and the order is
        // checked.
        assertEquals(listOf("confirm sync", "dismiss"), heard)

        // The second dialog reuses the heard list, so only its last entry is checked.
        val second = show(MwAlertDialog.create(MwAlertDialog.Params().setTitle("t").setMessage("m")
            .setPositiveButton("Yes").setNegativeButton("No")).setCallback(object : MwAlertDialog.SimpleDialogListener() {
                override fun onNegativeClick() { heard += "negative" }
            }), "second")
        assertEquals("No", second.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // Only the overridden onNegativeClick appends to the list, so the last entry shows that
        // this button reached it.
        assertEquals("negative", heard.last())
    }

    @Test
    fun `the short form hands the positive action to the listener`() {
        var action: String? = null
        // positiveAction sets the string that onAction receives when the positive button is
        // clicked.
        val dialog = show(MwAlertDialog.newInstance(MwAlertDialog.Params()
            .title("Appointment").message("Add it?").positiveText("Add").positiveAction("APPOINTMENT_INSERT"))
            .setListener(object : MwAlertDialog.SimpleDialogListener() {
                override fun onAction(action2: String?) { action = action2 }
            }), "appointment")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("APPOINTMENT_INSERT", action)

        var retried = false
        show(MwAlertDialog.newInstance(MwAlertDialog.Params().setMessage("Error").setPositiveButton("Retry"))
            .setListener { retried = true }, "retry").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, retried)
    }

    @Test
    fun `the info dialog shows its texts and calls its primary click`() {
        var clicked: InfoDialog? = null
        // InfoDialog's show returns the dialog itself, and its views are read without idling the
        // looper.
        val dialog = InfoDialog.Builder(activity)
            .setPosition(InfoDialog.Position.TOP).setDuration(-1L).setFullscreen().setClosable()
            .setTitle(R.string.common_error).setMessage("Club One")
            .setPrimaryButton(R.string.common_continue)
            .setOnPrimaryClick(object : InfoDialog.OnClickListener {
                // The listener itself dismisses the dialog, which is why isShowing is false
                // afterwards.
                override fun onClick(bar: InfoDialog) { clicked = bar; bar.dismiss() }
            })
            .setLogo(R.drawable.ic_launcher)
            .show()

        assertEquals("Club One", dialog.findViewById<TextView>(R.id.info_dialog_message)!!.text.toString())
        assertEquals(activity.getString(R.string.common_error), dialog.findViewById<TextView>(R.id.info_dialog_title)!!.text.toString())
        dialog.findViewById<TextView>(R.id.info_dialog_primary)!!.performClick()
        // The listener receives the same InfoDialog instance that show returned.
        assertEquals(dialog, clicked)
        assertFalse(dialog.isShowing)
    }
}
