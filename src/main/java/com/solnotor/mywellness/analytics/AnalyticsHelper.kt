/*
 * Forwards analytics events, exceptions, user ids and user properties to Firebase Analytics,
 * Crashlytics and OneSignal through one process-wide instance. initialize must run before
 * getInstance, which throws otherwise; it turns on Crashlytics collection and replaces any earlier
 * instance. The three public event methods all funnel into sendEvent, which converts the map to a
 * Bundle before logging.
 */
package com.solnotor.mywellness.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal

class AnalyticsHelper private constructor(context: Context) {

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    private fun sendEvent(eventId: String, eventData: Map<String, Any>) {
        Log.i(TAG, "sending event $eventId$eventData")
        try {
            val data = Bundle()
            // Only String and Number values reach the Bundle; any other type is dropped without
            // notice, and numbers go through toInt, so a Double 2.9 is sent as 2.
            eventData.entries.forEach { (key, value) ->
                if (value is String) {
                    data.putString(key, value)
                } else if (value is Number) {
                    data.putInt(key, value.toInt())
                }
            }
            firebaseAnalytics.logEvent(eventId, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logException(exception: Exception?) {
        exception?.let {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    fun logEvent(eventName: String) {
        sendEvent(eventName, emptyMap())
    }

    fun logEventWithParams(eventName: String, keyValues: Map<String, Any>) {
        sendEvent(eventName, keyValues)
    }

    fun logEventWithIntParams(eventName: String, keyValues: Map<String, Int>) {
        sendEvent(eventName, keyValues)
    }

    fun setUserId(userId: String?) {
        // A null userId throws here, before any of the three services is updated.
        OneSignal.setExternalUserId(userId!!)
        FirebaseCrashlytics.getInstance().setUserId(userId)
        firebaseAnalytics.setUserId(userId)
    }

    fun setUserProperty(name: String?, value: String?) {
        OneSignal.sendTag(name, value)

        // A null name or value has already been sent to OneSignal and then throws here, so
        // Crashlytics and Analytics are not updated.
        FirebaseCrashlytics.getInstance().setCustomKey(name!!, value!!)
        firebaseAnalytics.setUserProperty(name, value)
    }

    companion object {
        private val TAG = AnalyticsHelper::class.java.simpleName

        @Volatile
        private var instance: AnalyticsHelper? = null

        @JvmStatic
        fun getInstance(): AnalyticsHelper {
            return instance ?: throw IllegalArgumentException("Call initialize first")
        }

        fun initialize(context: Context): AnalyticsHelper {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            instance = AnalyticsHelper(context)
            return getInstance()
        }
    }
}
