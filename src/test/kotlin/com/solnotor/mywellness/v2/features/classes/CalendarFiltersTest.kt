/*
 * UI tests for choosing and editing calendar filters. The first test opens the filter sheet in a
 * host activity that records the filter the sheet reports. It checks the rows, the visibility of
 * the edit button, the editor intent and the dismissal after a tap. The second test drives the
 * add/edit activity through a missing-name rejection, time-slot toggles and result-returning
 * pickers, then saves, reopens the filter and deletes it. Before each test, club f1 is selected
 * and every saved filter is deleted, so only filters the test saves are listed.
 */
package com.solnotor.mywellness.v2.features.classes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.standin.ServerRule
import com.solnotor.mywellness.v2.data.calendar.local.CalendarEventStorage
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarFilter
import com.solnotor.mywellness.v2.features.classes.filter.AddEditCalendarEventFilterActivity
import com.solnotor.mywellness.v2.features.classes.filter.SelectCalendarEventFilterItemActivity
import com.solnotor.mywellness.v2.features.classes.filter.SelectCalendarEventVirtualFilterActivity
import com.solnotor.mywellness.v2.features.classes.timetable.CalendarEventsFilterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class CalendarFiltersTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Implements the sheet's listener and keeps the last filter it reported, so the test can read
     * it.
     */
    class Host : FragmentActivity(), CalendarEventsFilterFragment.OnCalendarEventsFilterListener {
        var selected: CalendarFilter? = null
        override fun onCalendarFilterSelected(filter: CalendarFilter) {
            selected = filter
        }
    }

    private val storage = CalendarEventStorage()

    @Before
    fun selectClub() {
        FacilityUtils.select("f1", "Harbour Club")
        // Deletes every stored filter one by one by id.
        storage.getCalendarFilters().forEach { storage.deleteCalendarFilter(it.id) }
    }

    @Test
    fun filterSheetListsTheClubThenSavedFiltersAndHandsOnTheOneTapped() {
        storage.saveCalendarFilter(CalendarFilter("x1").apply { name = "Mornings"; isActive = true })
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // newInstance is given an empty string.
        val sheet = CalendarEventsFilterFragment.newInstance("")
        sheet.show(host.supportFragmentManager, "filters")
        // The sheet fills its list asynchronously. Two items are expected: the club row and the
        // saved filter.
        rule.waitFor { sheet.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 2 }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // A measure and layout pass makes the RecyclerView create child views; without it,
        // childCount would be 0.
        list.measure(1080, 300)
        list.layout(0, 0, 1080, 300)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.calendar_filter_name) }
        // The first row is the club row, labelled "My club", followed by the saved filter's name.
        assertEquals(listOf("My club", "Mornings"), names.map { it.text.toString() })
        // Only the saved filter's row shows an edit button.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0 until 2).map { list.getChildAt(it).findViewById<View>(R.id.calendar_filter_edit).visibility })

        // Tapping edit starts the editor activity, passing the filter id under the "id" extra.
        list.getChildAt(1).findViewById<View>(R.id.calendar_filter_edit).performClick()
        val editor = shadowOf(host).nextStartedActivity
        assertEquals(AddEditCalendarEventFilterActivity::class.java.name, editor.component!!.className)
        assertEquals("x1", editor.getStringExtra("id"))

        // Tapping the row itself reports the filter to the host. Idling the main looper lets the
        // reporting and the dismissal run before the asserts.
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Mornings", host.selected!!.name)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun editorNeedsANameSavesTheSlotsAndPicksThenDeletes() {
        // An intent without an id opens the editor for a new filter.
        val editor = Robolectric.buildActivity(AddEditCalendarEventFilterActivity::class.java,
            Intent(rule.context, AddEditCalendarEventFilterActivity::class.java)).setup().get()
        // The form becomes visible only after loading, which happens asynchronously.
        rule.waitFor { editor.findViewById<View>(R.id.calendar_filter).visibility == View.VISIBLE }
        assertEquals("New filter", editor.supportActionBar!!.title)
        editor.findViewById<View>(R.id.filter_evening).performClick()
        editor.findViewById<View>(R.id.filter_morning).performClick()
        // The label lists the ranges as Morning, Evening even though Evening was tapped first. The
        // saved filter keeps the tap order, as checked below.
        assertEquals("Morning, Evening", editor.findViewById<TextView>(R.id.filter_time_value).text.toString())

        editor.findViewById<View>(R.id.filter_classes).performClick()
        // The classes row starts a picker for a result, with "classes" as its type.
        val picker = shadowOf(editor).nextStartedActivityForResult
        assertEquals(SelectCalendarEventFilterItemActivity::class.java.name, picker.intent.component!!.className)
        assertEquals("classes", picker.intent.getStringExtra("type"))
        // The picker's reply is simulated with class k1 as the selection.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("type", "classes").putExtra("result", arrayOf("k1")))
        editor.findViewById<View>(R.id.filter_virtual).performClick()
        val virtual = shadowOf(editor).nextStartedActivityForResult
        assertEquals(SelectCalendarEventVirtualFilterActivity::class.java.name, virtual.intent.component!!.className)
        // The virtual picker's reply sets the mode to Live.
        shadowOf(editor).receiveResult(virtual.intent, Activity.RESULT_OK, Intent().putExtra("virtualMode", "Live"))

        editor.findViewById<View>(R.id.filter_save).performClick()
        // Saving with no name shows a dialog and keeps the editor open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(editor.isFinishing)

        editor.findViewById<TextView>(R.id.filter_name).text = "Early spinning"
        editor.findViewById<View>(R.id.filter_save).performClick()
        // With a name set, saving finishes the editor with RESULT_OK.
        rule.waitFor { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val saved = storage.getCalendarFilters().single()
        // The new filter also holds f1, the club selected in the setup, ahead of the picked class
        // k1.
        assertEquals(listOf("Early spinning", "f1", "k1"), listOf(saved.name) + saved.facilities + saved.classes)
        assertEquals(listOf(CalendarFilter.TimeRange.Evening, CalendarFilter.TimeRange.Morning), saved.timeRanges)
        assertEquals(CalendarFilter.VirtualMode.Live, saved.virtualMode)

        // createIntent with the saved id opens the editor on the existing filter.
        val edit = Robolectric.buildActivity(AddEditCalendarEventFilterActivity::class.java,
            AddEditCalendarEventFilterActivity.createIntent(saved.id, rule.context)).setup().get()
        rule.waitFor { edit.findViewById<View>(R.id.calendar_filter).visibility == View.VISIBLE }
        assertEquals("Early spinning", edit.findViewById<TextView>(R.id.filter_name).text.toString())
        // The delete menu item removes the filter from storage and closes the editor.
        shadowOf(edit).clickMenuItem(R.id.action_delete)
        rule.waitFor { edit.isFinishing }
        assertNull(storage.getCalendarFilter(saved.id))
    }
}
