/*
 * Shows an alert on this activity by passing title, message and button text, each of which may be
 * null, straight to ColorUtils.showAlertDialog.
 */
package com.solnotor.mywellness.base.common.ui.extensions

import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.common.utils.android.ui.ColorUtils

fun FragmentActivity.showAlertDialog(title: String?, message: String?, button: String?) =
    ColorUtils.showAlertDialog(this, title, message, button)
