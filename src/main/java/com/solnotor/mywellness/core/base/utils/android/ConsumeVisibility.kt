/*
 * consumeVisible and consumeGone forward to show and hide, which set VISIBLE and GONE.
 */
package com.solnotor.mywellness.core.base.utils.android

import android.view.View
import com.solnotor.mywellness.core.base.extensions.view.hide
import com.solnotor.mywellness.core.base.extensions.view.show

fun View.consumeVisible() = show()

fun View.consumeGone() = hide()
