package com.solnotor.mywellness.v2.utils

import android.Manifest
import android.content.Context
import com.solnotor.mywellness.base.core.ui.extensions.hasPermissions

/**
 * Whether the booked classes are synced with the device calendar (both calendar permissions held
 * when last updated), and whether the member has seen the offer to sync them.
 */
class CalendarSyncHelper(context: Context) {
    private val context = context.applicationContext
    private val preferences = context.getSharedPreferences("calendar_sync", Context.MODE_PRIVATE)

    fun isSynced(): Boolean = preferences.getBoolean(KEY_SYNCED, false)

    fun markSeen() = preferences.edit().putBoolean(KEY_SEEN, true).apply()

    fun update() = preferences.edit()
        .putBoolean(KEY_SYNCED, hasPermissions(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))
        .apply()

    private companion object {
        const val KEY_SYNCED = "synced"
        const val KEY_SEEN = "seen"
    }
}
