package com.solnotor.mywellness

import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.firebase.FirebaseApp
import com.solnotor.mywellness.v2.data.user.local.UserStorage
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import com.squareup.picasso.Picasso
import io.realm.Realm

/**
 * Robolectric runs this in place of MyWellnessApp (its Test-prefixed name): each test gets a new
 * Application, so the FirebaseApp that an earlier test made in this JVM is dropped before the app's
 * own start runs again, the stores that live as long as the app's process start empty, and the
 * image loader is set up as the app's content provider would.
 */
class TestMyWellnessApp : MyWellnessApp() {
    override fun onCreate() {
        FirebaseApp.clearInstancesForTest()
        UserStorage(this).clear()
        (static(Realm::class.java, "stores") as MutableMap<*, *>).clear()
        // Google sign-in's account store and its cache of the signed-in account
        static(Storage::class.java, "zab", null)
        static(Class.forName("com.google.android.gms.auth.api.signin.internal.zzp"), "zzbn", null)
        // the interfaces that InterfaceFactory built on an earlier test's app
        InterfaceFactory.clear()
        super.onCreate()
        // the image loader (set once per JVM: a later test's call is refused)
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(this).build()) }
    }

    private fun static(type: Class<*>, name: String, vararg value: Any?): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.run { if (value.isEmpty()) get(null) else set(null, value[0]) }
}
