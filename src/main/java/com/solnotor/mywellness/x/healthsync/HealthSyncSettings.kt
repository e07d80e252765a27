/*
 * Delegates every call to SyncPreferenceStorage, reading the stored health sync provider or
 * overwriting it with the Google Fit, SHealth or none choice.
 */
package com.solnotor.mywellness.x.healthsync

import com.solnotor.mywellness.x.healthsync.storage.SyncPreferenceStorage

class HealthSyncSettings(private val storage: SyncPreferenceStorage) {

    fun getProvider(): String = this.storage.provider

    fun clearProvider() = this.storage.saveNone()

    fun selectGoogleFit() = this.storage.saveGoogleFit()

    fun selectSHealth() = this.storage.saveSHealth()
}
