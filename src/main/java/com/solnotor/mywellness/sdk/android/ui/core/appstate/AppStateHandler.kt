/*
 * Tracks whether the app process is in the foreground, using ProcessLifecycleOwner start and stop
 * events, and publishes the state as a LiveData string. The object registers its observer the
 * first time it is accessed. Until the first start event it reports background.
 */
package com.solnotor.mywellness.sdk.android.ui.core.appstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

object AppStateHandler {

    private val stateLiveData: MutableLiveData<String> = MutableLiveData("app_state_background")

    private var activityStartCount = 0
    /**
     * Foreground means that starts outnumber stops. The counters are only ever incremented, never
     * reset.
     */
    private var activityStopCount = 0

    init {
        // ProcessLifecycleOwner reports the app as a whole, not single activities. Because the
        // LiveData value setter must run on the main thread, the handlers rely on main-thread
        // dispatch.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onActivityStart() {
                activityStartCount++
                stateLiveData.value = if (isForeground()) "app_state_foreground" else "app_state_background"
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onActivityStop() {
                activityStopCount++
                stateLiveData.value = if (isForeground()) "app_state_foreground" else "app_state_background"
            }
        })
    }

    fun getAppStateLiveData(): LiveData<String> {
        return stateLiveData
    }

    fun getForegroundState(): LiveData<String> {
        val appStateLiveData = getAppStateLiveData()
        // Each call builds a new mediator that forwards only foreground values. Observers are told
        // when the app comes to the foreground but never see background.
        val result = MediatorLiveData<String>()
        result.addSource(appStateLiveData, Observer<String> {
            if (it == "app_state_foreground") {
                result.value = it
            }
        })
        return result
    }

    fun isForeground(): Boolean {
        return activityStartCount > activityStopCount
    }
}
