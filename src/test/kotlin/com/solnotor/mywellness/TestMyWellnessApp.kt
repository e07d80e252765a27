package com.solnotor.mywellness

import com.google.firebase.FirebaseApp

/**
 * Robolectric runs this in place of MyWellnessApp (its Test-prefixed name): each test gets a new
 * Application, so the FirebaseApp that an earlier test made in this JVM is dropped before the app's
 * own start runs again.
 */
class TestMyWellnessApp : MyWellnessApp() {
    override fun onCreate() {
        FirebaseApp.clearInstancesForTest()
        super.onCreate()
    }
}
