/*
 * Converts a dp value to pixels by delegating to DensityUtils.
 */
package com.solnotor.mywellness.common.android.view.extensions

import com.solnotor.mywellness.utils.dimens.DensityUtils

fun dpToPx(dp: Int): Int = DensityUtils.dpToPx(dp)
