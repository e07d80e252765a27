/*
 * Turns a colour resource id into a colour int by passing both arguments to ColorUtils.getColor.
 */
package com.solnotor.mywellness.core.ui.theme.colors

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.solnotor.mywellness.common.utils.android.ui.ColorUtils

@ColorInt
fun getColor(context: Context, @ColorRes color: Int): Int = ColorUtils.getColor(context, color)
