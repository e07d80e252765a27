/*
 * Runs the app's initializers in a fixed order when the process starts, and hands WorkManager its
 * configuration when asked.
 */
package com.solnotor.mywellness

import android.app.Application
import androidx.work.Configuration
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.facility.FacilityUtils

/** WorkManager starts on first use with the default configuration that this class provides. */
open class MyWellnessApp : Application(), Configuration.Provider {
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Firebase is set up before the startup routine, analytics and facility setup.
        val initializer = AppInitializer()
        initializer.initFirebase(this)
        initializer.onStartup(this)
        AnalyticsHelper.initialize(this)
        FacilityUtils.init(this)
    }
}
