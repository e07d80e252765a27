package com.solnotor.mywellness.base

import android.os.Build
import java.io.File

/**
 * Tells whether the device looks rooted: a build signed with test keys, or an `su` binary in one
 * of the usual system folders.
 */
object RootCheck {

    private val suPaths = listOf("/sbin/", "/system/bin/", "/system/xbin/", "/system/sd/xbin/",
        "/data/local/bin/", "/data/local/xbin/", "/data/local/")

    fun isDeviceRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it + "su").exists() }
}
