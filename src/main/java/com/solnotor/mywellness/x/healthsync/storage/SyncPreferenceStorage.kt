/*
 * Keeps the selected health sync provider as one string under the key list_preference in the app's
 * default SharedPreferences, and each save method overwrites that key.
 */
package com.solnotor.mywellness.x.healthsync.storage

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

class SyncPreferenceStorage(private val context: Context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context)

    /**
     * Reads "none" when the key has never been written.
     */
    val provider: String get() = this.preferences.getString("list_preference", "none")

    fun saveGoogleFit() = this.preferences.edit().putString("list_preference", "Google Fit").apply()

    fun saveSHealth() = this.preferences.edit().putString("list_preference", "S Healtht").apply()

    fun saveNone() = this.preferences.edit().putString("list_preference", "none").apply()
}
