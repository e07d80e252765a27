package com.solnotor.mywellness.v2.utils

import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory

/** The app's client configuration, handed to every service. */
object AppUtils : MyWellnessClientFactory.ClientConfig("1.0", 1, false) {
    val apiConfig: MyWellnessClientFactory.ClientConfig get() = this
}
