package com.solnotor.mywellness

import android.app.Application
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.facility.FacilityUtils

open class MyWellnessApp : Application() {

    override fun onCreate() {
        super.onCreate()
        val initializer = AppInitializer()
        initializer.initFirebase(this)
        initializer.onStartup(this)
        AnalyticsHelper.initialize(this)
        FacilityUtils.init(this)
    }
}
