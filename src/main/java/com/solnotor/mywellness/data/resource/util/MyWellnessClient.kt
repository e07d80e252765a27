/*
 * Gives one lazily created BaseClientConfiguration for the whole process. @Volatile publishes the
 * instance to all threads, and the second null check inside synchronized stops two threads from
 * building separate instances.
 */
package com.solnotor.mywellness.data.resource.util

import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration

class MyWellnessClient private constructor() : BaseClientConfiguration() {

    companion object {

        @Volatile
        private var instance: MyWellnessClient? = null

        @JvmStatic
        fun getInstance(): MyWellnessClient {
            return instance ?: synchronized(this) {
                instance ?: MyWellnessClient().also { instance = it }
            }
        }
    }

}
