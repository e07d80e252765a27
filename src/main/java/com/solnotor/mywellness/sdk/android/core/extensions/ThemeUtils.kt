package com.solnotor.mywellness.sdk.android.core.extensions

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.solnotor.mywellness.R

object ThemeUtils {

    @ColorInt
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** True when the app is built for a chain of its own: its package is set and is not the main app's. */
    fun isSuperCustom(context: Context): Boolean =
        context.getString(R.string.super_custom_app_package).let {
            it.isNotEmpty() && !it.contains("com.mywellness", true)
        }
}
