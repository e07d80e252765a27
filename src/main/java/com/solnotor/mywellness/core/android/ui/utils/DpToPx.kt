/*
 * Converts dp to pixels through DensityUtils and returns the result as a Float.
 */
package com.solnotor.mywellness.core.android.ui.utils

import com.solnotor.mywellness.utils.dimens.DensityUtils

fun dpToPx(dp: Int): Float = DensityUtils.dpToPx(dp).toFloat()
