/*
 * Tints a menu item's icon with a colour int by passing both to MenuUtils.tintIcon.
 */
package com.solnotor.mywellness.core.common.utils.extensions

import android.view.MenuItem
import androidx.annotation.ColorInt
import com.solnotor.mywellness.v2.utils.views.MenuUtils

fun tintMenuItem(item: MenuItem, @ColorInt color: Int) = MenuUtils.tintIcon(item, color)
