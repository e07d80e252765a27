/*
 * Tests the barcode check-in dialog and tile under Robolectric against the rule's server: typing a
 * barcode, getting the server's rejection message, saving and drawing an accepted one, and showing
 * a stored one. Both tests host the fragments in a bare AppCompatActivity and find the dialogs
 * they open by fragment tag. A local waitFor polls for them, because saving and loading finish
 * only after later looper runs.
 */
package com.solnotor.mywellness.v2.features.home.cards

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.standin.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FacilityBarcodeInputDialogTest {
    @get:Rule
    val server = ServerRule()

    /**
     * Polls done for up to ten seconds, idling the main looper and sleeping 10 ms between checks
     * so that posted work and server answers can arrive. The final assertTrue fails the test if
     * time runs out.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun savesATypedBarcodeAndDrawsIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        FacilityBarcodeInputDialog.create("Check-in", "f2", "Club Two", false).show(fragments, "input")
        ShadowLooper.idleMainLooper()
        val view = fragments.findFragmentByTag("input")!!.requireView()
        val confirm = view.findViewById<Button>(R.id.barcodeInputNumberConfirmView)
        val input = view.findViewById<EditText>(R.id.barcodeInputNumberInputView)
        // Confirm stays disabled while the input is empty.
        assertFalse(confirm.isEnabled)

        // Another member's barcode: the server answers 409, which has its own message.
        input.setText("555000555")
        // Idles so the input's change has been handled before the enable state is read.
        ShadowLooper.idleMainLooper()
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        waitFor { fragments.findFragmentByTag("alert_dialog") != null }
        // The error shows as a dialog fragment tagged alert_dialog; the platform message view of
        // its dialog holds the text.
        val alert = (fragments.findFragmentByTag("alert_dialog") as DialogFragment).dialog!!
        assertEquals(activity.getString(R.string.barcode_input_error_409_description),
            alert.findViewById<TextView>(android.R.id.message).text.toString())
        // Dismissed before the next attempt, so only the new sheet is awaited.
        alert.dismiss()

        // This barcode is accepted, so an image sheet with the barcode and the club name appears.
        input.setText("987654321")
        confirm.performClick()
        waitFor { fragments.findFragmentByTag("FacilityBarcodeImageBottomSheetDialogFragment")?.view != null }
        val sheet = fragments.findFragmentByTag("FacilityBarcodeImageBottomSheetDialogFragment")!!.requireView()
        assertEquals("987654321", sheet.findViewById<TextView>(R.id.barcodeTextView).text.toString())
        assertEquals("Club Two", sheet.findViewById<TextView>(R.id.barcodeImageClubNameView).text.toString())
        assertNotNull(sheet.findViewById<ImageView>(R.id.barcodeImageView).drawable)
        // The barcode is stored on the server for user u1 and facility f2.
        assertTrue(server.server.table("barcodes").any { it["userId"] == "u1" && it["facilityId"] == "f2" && it["barcode"] == "987654321" })
    }

    @Test
    fun theTileShowsTheStoredBarcode() {
        FacilityUtils.select("f1", "Club One")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // Empty texts, so the tile falls back to its default title.
        val tile = BarcodeCheckinFragment.newInstance("", "", "")
        fragments.beginTransaction().add(android.R.id.content, tile).commitNow()
        assertEquals(activity.getString(R.string.barcode_tile_title),
            tile.requireView().findViewById<TextView>(R.id.barcodeCardTitle).text.toString())

        // Tapping the tile opens the input sheet for the selected club.
        tile.requireView().performClick()
        waitFor { fragments.findFragmentByTag("FacilityBarcodeInputNumberBottomSheetDialogFragment")?.view != null }
        val sheet = fragments.findFragmentByTag("FacilityBarcodeInputNumberBottomSheetDialogFragment")!!.requireView()
        // The sheet shows the barcode already stored for the selected club.
        assertEquals("100200300", sheet.findViewById<TextView>(R.id.barcodeTextView).text.toString())
    }
}
