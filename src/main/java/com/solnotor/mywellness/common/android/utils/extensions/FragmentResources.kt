/*
 * Provides Fragment shortcuts for a color and for a dimension in pixels, resolved through the
 * fragment's context and resources.
 */
package com.solnotor.mywellness.common.android.utils.extensions

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * requireContext throws when the fragment isn't attached.
 */
@ColorInt
fun Fragment.getColor(@ColorRes color: Int): Int = ContextCompat.getColor(requireContext(), color)

fun Fragment.getDimenPx(@DimenRes dimen: Int): Int = resources.getDimensionPixelSize(dimen)
