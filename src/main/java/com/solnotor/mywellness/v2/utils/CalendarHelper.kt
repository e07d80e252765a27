/*
 * Writes events to, and deletes them from, the device calendar through the CalendarContract
 * provider, always checking the write calendar permission first. syncEvent combines the permission
 * check and the insert into one of three results for its callback. addToCalendar and
 * removeFromCalendar answer false on any failure instead of throwing. Removal matches rows by
 * title and start time.
 */
package com.solnotor.mywellness.v2.utils

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.dialogs.DialogUtils
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import java.util.TimeZone

/**
 * Copies booked events into the device calendar. Without calendar access the sync answers
 * [SyncResult.MissingShowUserDialog], so that the caller explains why and asks for it.
 */
class CalendarHelper(private val context: Context) {

    /**
     * MissingShowUserDialog means access is missing. Failed means access was held but no event was
     * inserted.
     */
    enum class SyncResult { Synced, MissingShowUserDialog, Failed }

    private fun hasAccess() = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED

    fun syncEvent(event: CalendarEvent, callback: (SyncResult) -> Unit = {}) {
        callback(when {
            !hasAccess() -> SyncResult.MissingShowUserDialog
            // This branch is reached only with access, so false here means there is no calendar or
            // the insert failed.
            addToCalendar(event) -> SyncResult.Synced
            else -> SyncResult.Failed
        })
    }

    /** Adds the event to the device's first calendar; false without access or calendar. */
    fun addToCalendar(event: CalendarEvent): Boolean {
        if (!hasAccess()) return false
        return try {
            // Uses the first row of the calendars query. With a null cursor or no calendars at
            // all, nothing is inserted and the method returns false.
            val calendarId = context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
                ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, event.name)
                put(CalendarContract.Events.EVENT_LOCATION, event.room)
                // Start and end are stored as they come from CalendarEvent, and the provider reads
                // them as milliseconds since the epoch.
                put(CalendarContract.Events.DTSTART, event.startTime)
                put(CalendarContract.Events.DTEND, event.endTime)
                // The provider requires a time zone for timed events, so the device default is
                // used.
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            // A null URI from insert means the event was not created.
            context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) != null
        } catch (e: Exception) {
            // Any provider error, such as permission being revoked between the check and the call,
            // reads as false.
            false
        }
    }

    /** Removes the event that [addToCalendar] added (same title and start); false without access. */
    fun removeFromCalendar(event: CalendarEvent): Boolean {
        if (!hasAccess()) return false
        return try {
            // The start time is compared as text and must exactly equal the stored millisecond
            // value. The result is true when at least one row was deleted.
            context.contentResolver.delete(CalendarContract.Events.CONTENT_URI,
                "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
                arrayOf(event.name, event.startTime.toString())) > 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Does nothing unless the context is a FragmentActivity.
     */
    fun hideProgress() {
        (context as? FragmentActivity)?.let { DialogUtils.hideLoading(it) }
    }
}
