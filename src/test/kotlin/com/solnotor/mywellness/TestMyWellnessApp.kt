package com.solnotor.mywellness

import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.firebase.FirebaseApp
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import io.realm.Realm

/**
 * Robolectric runs this in place of MyWellnessApp (its Test-prefixed name): each test gets a new
 * Application, so the FirebaseApp that an earlier test made in this JVM is dropped before the app's
 * own start runs again, and the stores that live as long as the app's process start empty.
 */
class TestMyWellnessApp : MyWellnessApp() {
    override fun onCreate() {
        FirebaseApp.clearInstancesForTest()
        UserStorage(this).clear()
        (static(Realm::class.java, "stores") as MutableMap<*, *>).clear()
        // Google sign-in's account store and its cache of the signed-in account
        static(Storage::class.java, "zab", null)
        static(Class.forName("com.google.android.gms.auth.api.signin.internal.zzp"), "zzbn", null)
        super.onCreate()
    }

    private fun static(type: Class<*>, name: String, vararg value: Any?): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.run { if (value.isEmpty()) get(null) else set(null, value[0]) }
}
