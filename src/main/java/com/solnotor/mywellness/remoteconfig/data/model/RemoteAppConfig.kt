package com.solnotor.mywellness.remoteconfig.data.model

/**
 * The app's remote config, read from the JSON string value "android_<package without dots>".
 * An installed version code below [minVersionCode] must update; [updateType] 0 lets the user skip it.
 */
data class RemoteAppConfig(
    val minVersionCode: Long = 0,
    val updateType: Int = 0
)
