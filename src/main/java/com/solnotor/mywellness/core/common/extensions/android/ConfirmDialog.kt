/*
 * Shows a confirm dialog from string resources. Each id is resolved with getString, then passed
 * with onPositive to the shared showConfirmDialog, which takes text.
 */
package com.solnotor.mywellness.core.common.extensions.android

import android.app.Activity
import androidx.annotation.StringRes
import com.solnotor.mywellness.base.core.ui.extensions.showConfirmDialog as confirm

fun Activity.showConfirmDialog(@StringRes title: Int, @StringRes message: Int, @StringRes positive: Int,
                               onPositive: () -> Unit, @StringRes negative: Int) =
    confirm(getString(title), getString(message), getString(positive), onPositive, getString(negative))
