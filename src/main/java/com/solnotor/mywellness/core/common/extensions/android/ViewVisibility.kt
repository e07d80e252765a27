/*
 * Re-exports show and hide for views in this package; they set VISIBLE and GONE.
 */
package com.solnotor.mywellness.core.common.extensions.android

import android.view.View
import com.solnotor.mywellness.core.base.extensions.view.hide as hideView
import com.solnotor.mywellness.core.base.extensions.view.show as showView

fun View.hide() = hideView()
fun View.show() = showView()
