package com.solnotor.mywellness.v2.features.shared

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils

/**
 * Reads whether [content] has a dark or a light background and gives the matching foreground:
 * white text and a dark map on dark backgrounds, black text and the standard map on light ones.
 */
class LightDarkHelper(activity: Activity, content: View) {

    private val dark: Boolean = ((content.background as? ColorDrawable)?.color
        ?: (activity.window.decorView.background as? ColorDrawable)?.color
        ?: Color.WHITE).let { ColorUtils.calculateLuminance(it) < 0.5 }

    val foregroundColor: Int = if (dark) Color.WHITE else Color.BLACK

    /** A map style (JSON) for dark backgrounds; null keeps the standard style. */
    val mapStyle: String? = if (dark) """[{"stylers":[{"invert_lightness":true}]}]""" else null

    /** Gives every text inside [view] the foreground colour. */
    fun applyTo(view: View?) {
        when (view) {
            is TextView -> view.setTextColor(foregroundColor)
            is ViewGroup -> for (i in 0 until view.childCount) applyTo(view.getChildAt(i))
        }
    }
}
