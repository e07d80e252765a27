/*
 * Provides hide, show and invisible extensions for View in this package. Each delegates to the
 * core extension, which is imported under an alias so that it doesn't clash with these names.
 */
package com.solnotor.mywellness.common.android.view.extensions

import android.view.View
import com.solnotor.mywellness.core.base.extensions.view.hide as hideView
import com.solnotor.mywellness.core.base.extensions.view.show as showView
import com.solnotor.mywellness.core.base.extensions.view.invisible as invisibleView

fun View.hide() = hideView()
fun View.show() = showView()
fun View.invisible() = invisibleView()
