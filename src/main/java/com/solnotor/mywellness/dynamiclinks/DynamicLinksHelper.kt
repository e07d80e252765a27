package com.solnotor.mywellness.dynamiclinks

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.c0
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.j.b_2
import com.google.firebase.remoteconfig.f_2
import com.google.firebase.remoteconfig.h_2
import com.google.gson.Gson
import com.solnotor.mywellness.core.data.result.model.Resource
import com.solnotor.mywellness.remoteconfig.data.model.RemoteAppConfig

object DynamicLinksHelper {

    fun fetchDynamicLink(activity: Activity) {
        com.google.firebase.j.a.b()
            .a(activity.intent)
            .addOnSuccessListener(activity, DynamicLinkSuccessListener(activity))
    }

    fun getStoredDynamicLink(context: Context): Uri? {
        return context.getSharedPreferences(PREFERENCES_DYNAMIC_LINKS, Context.MODE_PRIVATE)
            .getString(DYNAMIC_LINKS_DATA, null)?.let { Uri.parse(it) }
    }

    fun clearStoredDynamicLink(context: Context) {
        context.getSharedPreferences(PREFERENCES_DYNAMIC_LINKS, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    fun fetchRemoteConfig(packageName: String): LiveData<Resource<RemoteAppConfig?>> {
        val liveData = c0<Resource<RemoteAppConfig?>>()
        val remoteConfig = f_2.g()
        remoteConfig.p(h_2.b_2()
                .d(DYNAMIC_LINKS_PREFETCH_FREQUENCY_SECONDS)
                .e(DYNAMIC_LINKS_CONNECTIVITY_FREQUENCY_SECONDS)
                .c())
        remoteConfig.d().addOnCompleteListener(RemoteConfigCompleteListener(remoteConfig, liveData, packageName))
        // Returned empty; the result arrives later from RemoteConfigCompleteListener.
        return liveData
    }

    private const val PREFERENCES_DYNAMIC_LINKS = "PREFERENCES_DYNAMIC_LINKS"
    private const val DYNAMIC_LINKS_DATA = "DYNAMIC_LINKS_DATA"
    /**
     * Both values are in seconds.
     */
    private const val DYNAMIC_LINKS_PREFETCH_FREQUENCY_SECONDS = 10L
    private const val DYNAMIC_LINKS_CONNECTIVITY_FREQUENCY_SECONDS = 60L

    private class DynamicLinkSuccessListener(private val activity: Activity) : OnSuccessListener<b_2?> {
        override fun onSuccess(data: b_2?) {
            // When no link is present, any previously stored link is left as it is.
            data?.let {
                val preferences = activity.getSharedPreferences(PREFERENCES_DYNAMIC_LINKS, Context.MODE_PRIVATE)
                // Stored as a string and turned back into a Uri by getStoredDynamicLink.
                val link = it.b().toString()
                preferences.edit()
                    .putString(DYNAMIC_LINKS_DATA, link)
                    .apply()
            }
        }
    }

    private class RemoteConfigCompleteListener(
            private val remoteConfig: f_2,
            private val liveData: c0<Resource<RemoteAppConfig?>>, private val packageName: String
    ) : OnCompleteListener<Boolean> {
        override fun onComplete(task: Task<Boolean>) {
            if (task.exception != null) {
                liveData.r(Resource.error(task.exception!!))
            } else {
                // The key drops the package's dots, so "com.example.app" reads
                // "android_comexampleapp".
                val jsonObjectString = remoteConfig.i("android_" + packageName.replace(".", ""))
                try {
                    // A missing or blank value is reported as an error instead of being parsed.
                    if (!jsonObjectString.isBlank()) {
                        Gson().fromJson(jsonObjectString, RemoteAppConfig::class.java)
                                .let {
                                    liveData.r(Resource.success(it))
                                }
                    } else {
                        liveData.r(Resource.error(RuntimeException("AppRemoteConfig string data not retrieved by fetchRemoteConfigLiveData()")))
                    }
                } catch (throwable: Exception ) {
                    liveData.r(Resource.error(throwable))
                }
            }
        }
    }
}
