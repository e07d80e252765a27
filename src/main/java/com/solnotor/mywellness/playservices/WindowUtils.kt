package com.solnotor.mywellness.playservices

import android.content.res.Resources
import android.util.TypedValue

/** Window measures of the current theme. */
object WindowUtils {
    /** The height of the theme's action bar in pixels, 0 when the theme has none. */
    fun getActionBarSize(theme: Resources.Theme): Int {
        val value = TypedValue()
        if (!theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) return 0
        return TypedValue.complexToDimensionPixelSize(value.data, theme.resources.displayMetrics)
    }
}
