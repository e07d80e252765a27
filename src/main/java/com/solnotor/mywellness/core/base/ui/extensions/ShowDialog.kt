package com.solnotor.mywellness.core.base.ui.extensions

import android.app.Activity
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

/** A message dialog with one button; null when the screen is closing and cannot show it. */
fun Activity.showDialog(@StringRes titleRes: Int? = null, @StringRes messageRes: Int, @StringRes positiveRes: Int,
                        onPositive: ((MaterialDialog) -> Unit)? = null): MaterialDialog? {
    if (isFinishing || isDestroyed) return null
    return MaterialDialog(this).show {
        titleRes?.let { title(res = it) }
        message(res = messageRes)
        positiveButton(res = positiveRes) { dialog -> onPositive?.invoke(dialog) }
    }
}
