/*
 * Holds the UI state for the third-party screen and passes health-sync provider choices to a
 * lazily built HealthSyncSettings backed by SyncPreferenceStorage. scrollOffset and loadingState
 * are not written in this class; ThirdPartiesActivity observes them.
 */
package com.solnotor.mywellness.v2.features.thirdparties

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.x.healthsync.HealthSyncSettings
import com.solnotor.mywellness.x.healthsync.storage.SyncPreferenceStorage

internal class ThirdPartiesViewModel : ViewModel() {

    private var repository: HealthSyncSettings? = null

    /**
     * Holds the scroll offset and top, which are added to the other-apps fragment's y to give the
     * scroll target.
     */
    val scrollOffset = MutableLiveData<Pair<Float, Float>>()
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Every provider method goes through here. The first call builds the settings from the
     * application context, and later calls reuse that instance.
     */
    private fun getRepository(context: Context): HealthSyncSettings {
        if (repository == null) {
            synchronized(this) {
                val applicationContext = context.applicationContext
                val preferenceStorage = SyncPreferenceStorage(applicationContext)
                repository = HealthSyncSettings(preferenceStorage)
            }
        }
        return repository!!
    }

    fun getProvider(context: Context): String {
        return getRepository(context).getProvider()
    }

    fun selectGoogleFit(context: Context) {
        getRepository(context).selectGoogleFit()
    }

    fun clearProvider(context: Context) {
        getRepository(context).clearProvider()
    }

    fun selectSHealth(context: Context) {
        getRepository(context).selectSHealth()
    }
}
