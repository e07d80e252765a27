/*
 * Captures an incoming Firebase dynamic link into private shared preferences so it can be read
 * later, and fetches a per-app JSON entry from Remote Config. fetchDynamicLink stores the link
 * asynchronously through DynamicLinkSuccessListener, getStoredDynamicLink reads it back as a Uri,
 * and clearStoredDynamicLink empties the preference file. fetchRemoteConfig returns a LiveData at
 * once and fills it later, when RemoteConfigCompleteListener looks up and parses the value keyed
 * by the package name.
 */
package com.solnotor.mywellness.dynamiclinks

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.solnotor.mywellness.core.data.result.model.Resource
import com.solnotor.mywellness.remoteconfig.data.model.RemoteAppConfig

object DynamicLinksHelper {

    /**
     * Passing the activity scopes the listener to that activity's lifecycle; when the intent
     * carries no link, the result is null and nothing is stored.
     */
    fun fetchDynamicLink(activity: Activity) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(activity.intent)
            .addOnSuccessListener(activity, DynamicLinkSuccessListener(activity))
    }

    fun getStoredDynamicLink(context: Context): Uri? {
        return context.getSharedPreferences(PREFERENCES_DYNAMIC_LINKS, Context.MODE_PRIVATE)
            .getString(DYNAMIC_LINKS_DATA, null)?.let { Uri.parse(it) }
    }

    /**
     * Clears every key in this preference file, not only the stored link.
     */
    fun clearStoredDynamicLink(context: Context) {
        context.getSharedPreferences(PREFERENCES_DYNAMIC_LINKS, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    /**
     * The returned LiveData stays empty until the fetch completes, then receives exactly one
     * value, either success or error.
     */
    fun fetchRemoteConfig(packageName: String): LiveData<Resource<RemoteAppConfig?>> {
        val liveData = MutableLiveData<Resource<RemoteAppConfig?>>()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(DYNAMIC_LINKS_PREFETCH_FREQUENCY_SECONDS)
                .setFetchTimeoutInSeconds(DYNAMIC_LINKS_CONNECTIVITY_FREQUENCY_SECONDS)
                .build())
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigCompleteListener(remoteConfig, liveData, packageName))
        return liveData
    }

    private const val PREFERENCES_DYNAMIC_LINKS = "PREFERENCES_DYNAMIC_LINKS"
    private const val DYNAMIC_LINKS_DATA = "DYNAMIC_LINKS_DATA"
    /**
     * Used as the minimum fetch interval, so a repeat fetch within 10 seconds may be served from
     * the cached config.
     */
    private const val DYNAMIC_LINKS_PREFETCH_FREQUENCY_SECONDS = 10L
    /**
     * Used as the Remote Config fetch timeout, in seconds.
     */
    private const val DYNAMIC_LINKS_CONNECTIVITY_FREQUENCY_SECONDS = 60L

    private class DynamicLinkSuccessListener(private val activity: Activity) : OnSuccessListener<PendingDynamicLinkData?> {
        override fun onSuccess(data: PendingDynamicLinkData?) {
            data?.let {
                val preferences = activity.getSharedPreferences(PREFERENCES_DYNAMIC_LINKS, Context.MODE_PRIVATE)
                val link = it.link.toString()
                preferences.edit()
                    .putString(DYNAMIC_LINKS_DATA, link)
                    .apply()
            }
        }
    }

    private class RemoteConfigCompleteListener(
            private val remoteConfig: FirebaseRemoteConfig,
            private val liveData: MutableLiveData<Resource<RemoteAppConfig?>>, private val packageName: String
    ) : OnCompleteListener<Boolean> {
        override fun onComplete(task: Task<Boolean>) {
            if (task.exception != null) {
                liveData.setValue(Resource.error(task.exception!!))
            } else {
                // The key is derived from the package name with dots removed, so "com.example.app"
                // reads "android_comexampleapp".
                val jsonObjectString = remoteConfig.getString("android_" + packageName.replace(".", ""))
                try {
                    // Remote Config returns an empty string for a key it does not hold, so a
                    // missing entry is reported as an error rather than parsed.
                    if (!jsonObjectString.isBlank()) {
                        Gson().fromJson(jsonObjectString, RemoteAppConfig::class.java)
                                .let {
                                    liveData.setValue(Resource.success(it))
                                }
                    } else {
                        liveData.setValue(Resource.error(RuntimeException("AppRemoteConfig string data not retrieved by fetchRemoteConfigLiveData()")))
                    }
                } catch (throwable: Exception ) {
                    liveData.setValue(Resource.error(throwable))
                }
            }
        }
    }
}
