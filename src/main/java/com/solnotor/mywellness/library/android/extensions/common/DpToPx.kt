/*
 * Forwards to DensityUtils.dpToPx, converting a size in dp to whole pixels.
 */
package com.solnotor.mywellness.library.android.extensions.common

import com.solnotor.mywellness.utils.dimens.DensityUtils

fun dpToPx(dp: Int): Int = DensityUtils.dpToPx(dp)
