/*
 * Drives NotificationDialogActivity with appointment push JSON and checks its effect on a device
 * calendar. TestCalendarProvider serves that calendar from an in-memory SQLite database registered
 * under the CalendarContract authority. Each tap opens the activity for a created, updated or
 * deleted appointment, presses the dialog's positive button and idles; the events table then shows
 * what the activity wrote. The second test denies the calendar permissions and answers the request
 * with denials to check that the activity closes.
 */
package com.solnotor.mywellness.notifications.task

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The device calendar for the test: calendar 1 and an events table. */
class TestCalendarProvider : ContentProvider() {
    /**
     * Opened in onCreate and also queried directly by the test through events().
     */
    lateinit var db: SQLiteDatabase
    override fun onCreate(): Boolean {
        // A null path gives an in-memory database, so every provider instance starts with an empty
        // events table.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY)")
        // Seeds a single calendar with id 1.
        db.execSQL("INSERT INTO calendars VALUES (1)")
        // Column names follow the CalendarContract event columns; the untyped columns keep
        // whatever values are inserted.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, eventLocation, dtstart, dtend, eventTimezone)")
        return true
    }
    /**
     * The first path segment names the table; grouping and having are not supported.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query(uri.pathSegments[0], p, s, a, null, null, o)
    /**
     * Returns the URI with the new row id appended, which is how a caller learns the event's id.
     */
    override fun insert(uri: Uri, v: ContentValues?) = ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[0], null, v))
    /**
     * Update and delete ignore the given selection and match only the row whose _id is the last
     * URI segment, so a caller must address one event by id.
     */
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = db.update(uri.pathSegments[0], v, "_id=?", arrayOf(uri.lastPathSegment))
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete(uri.pathSegments[0], "_id=?", arrayOf(uri.lastPathSegment))
    override fun getType(uri: Uri): String? = null
}

@RunWith(RobolectricTestRunner::class)
class NotificationDialogActivityTest {
    private lateinit var calendar: TestCalendarProvider

    @Before
    fun setUp() {
        // Registers the provider under the calendar authority so the activity's resolver calls
        // reach it; the field keeps the instance for direct reads.
        calendar = Robolectric.setupContentProvider(TestCalendarProvider::class.java, CalendarContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    /**
     * Appointment payload for the given event type, with task t1 and the date given as separate
     * fields.
     */
    private fun json(type: String) = """{"taskId":"t1","eventType":"$type","description":"Personal training","coachName":"Anna",
        "location":"Room 1","date":{"year":2099,"month":0,"dayOfMonth":5,"hourOfDay":10,"minute":0,"second":0}}"""

    /** Opens the appointment notification of [type] and taps the dialog's button. */
    private fun tapAppointment(type: String, button: String): NotificationDialogActivity {
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(NotificationDialogActivity::class.java,
            NotificationDialogActivity.createIntent(context, json(type))).setup().get()
        // Lets the dialog fragment commit and show before it is looked up by tag.
        ShadowLooper.idleMainLooper()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("TAG_APPOINTMENT_DIALOG") as DialogFragment).dialog as AlertDialog
        val positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // The label depends on the event type: add, update or remove.
        assertEquals(button, positive.text.toString())
        // Idling after the click lets the calendar write and the finishing of the activity
        // complete.
        positive.performClick()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Reads title@location for each event row.
     */
    private fun events() = calendar.db.rawQuery("SELECT title, eventLocation FROM events", null).use {
        List(it.count) { i -> it.moveToPosition(i); it.getString(0) + "@" + it.getString(1) }
    }

    @Test
    fun insertsThenRemovesTheAppointmentInTheDeviceCalendar() {
        // A created appointment adds one event and finishes the activity.
        assertTrue(tapAppointment("AppointmentCreated", "Add to calendar").isFinishing)
        assertEquals(listOf("Personal training@Room 1"), events())

        // An update keeps one event instead of adding a second.
        tapAppointment("AppointmentUpdated", "Update calendar")
        assertEquals(1, events().size)

        // A delete removes that event, leaving the table empty.
        tapAppointment("AppointmentDeleted", "Remove from calendar")
        assertEquals(emptyList<String>(), events())
    }

    @Test
    fun aDeniedCalendarPermissionClosesTheScreen() {
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*permissions)
        // setup runs the activity to resumed, where it requests both calendar permissions because
        // they are denied.
        val activity = Robolectric.buildActivity(NotificationDialogActivity::class.java,
            NotificationDialogActivity.createIntent(RuntimeEnvironment.getApplication(), json("AppointmentCreated"))).setup().get()
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Answers the request with both permissions denied, as a user refusing would.
        activity.onRequestPermissionsResult(516, permissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertTrue(activity.isFinishing)
    }
}
