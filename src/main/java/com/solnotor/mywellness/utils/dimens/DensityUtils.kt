package com.solnotor.mywellness.utils.dimens

import android.content.res.Resources
import kotlin.math.roundToInt

/** Converts density-independent pixels to pixels with the screen's density. */
object DensityUtils {
    @JvmStatic fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
