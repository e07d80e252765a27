/*
 * Gathers standalone Activity and Context helpers for a confirm prompt and a few device and build
 * checks. They share no state and can be called in any order.
 */
package com.solnotor.mywellness.base.core.ui.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.solnotor.mywellness.R

/** Asks for a confirmation; only the positive button runs [onPositive]. */
fun Activity.showConfirmDialog(title: String? = null, message: String, positiveButton: String,
                               onPositive: () -> Unit, negativeButton: String? = null) {
    // The negative button gets no listener, so tapping it only dismisses the dialog.
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButton) { _, _ -> onPositive() }
        .setNegativeButton(negativeButton, null)
        .show()
}

/**
 * Returns false for a null context. With no permissions passed, all() is true on the empty array,
 * so any non-null context gives true.
 */
fun hasPermissions(context: Context?, vararg permissions: String): Boolean =
    context != null && permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Reads the is_custom_app boolean resource, so the answer comes from resources, not runtime state.
 */
fun isCustomApp(context: Context): Boolean = context.resources.getBoolean(R.bool.is_custom_app)

/**
 * getPackageInfo throws NameNotFoundException for an unknown package, and that becomes false. Its
 * returned info is discarded.
 */
fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
    context.packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}
