/*
 * Provides hide and show extensions for View in this package, each forwarding to the core view
 * extensions.
 */
package com.solnotor.mywellness.common.android.utils.extensions

import android.view.View
import com.solnotor.mywellness.core.base.extensions.view.hide as hideView
import com.solnotor.mywellness.core.base.extensions.view.show as showView

fun View.hide() = hideView()
fun View.show() = showView()
