/*
 * Keeps the core repository's preferences in a private shared preferences file, which clear
 * empties.
 */
package com.solnotor.mywellness.core.local

import android.content.Context
import com.solnotor.mywellness.data.repository.base.storage.Storage

/** The core repository's local preferences. */
class CoreStorage(context: Context) : Storage {
    private val preferences = context.getSharedPreferences("core_storage", Context.MODE_PRIVATE)

    /**
     * apply changes memory at once and writes the file to disk in the background.
     */
    override fun clear() = preferences.edit().clear().apply()
}
