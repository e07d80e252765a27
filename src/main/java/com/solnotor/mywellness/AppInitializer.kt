package com.solnotor.mywellness

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Initializer for App components
 */
class AppInitializer {

    /**
     * Calls init of firebase app.
     */
    fun initFirebase(context: Context) {
        // Must run before any Firebase service is used in this process.
        FirebaseApp.initializeApp(context)
    }

    fun onStartup(context: Context) {

    }
}
