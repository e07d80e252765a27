package com.solnotor.mywellness.v2.features.shared

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Colours a collapsing app bar's content as it scrolls: the views of [backIds] fade out while the
 * bar collapses, and the toolbar's icons turn to [color] once it is collapsed (light icons, white,
 * while expanded when [setLightIcons] is on).
 */
class LayoutIds(private val context: Context, private val color: Int, private val backIds: List<View>, private val toolbar: Toolbar) :
    AppBarLayout.OnOffsetChangedListener {
    private var lightStatus = false
    private var lightIcons = false

    fun setUseLightStatus(light: Boolean) {
        lightStatus = light
    }

    fun setLightIcons(light: Boolean) {
        lightIcons = light
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val collapsed = appBarLayout.totalScrollRange > 0 && abs(verticalOffset) >= appBarLayout.totalScrollRange
        val fraction = if (appBarLayout.totalScrollRange == 0) 0f else abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
        backIds.forEach { it.alpha = 1f - fraction }
        val iconColor = if (collapsed || !lightIcons) color else Color.WHITE
        toolbar.navigationIcon?.setTint(iconColor)
        for (i in 0 until toolbar.menu.size()) toolbar.menu.getItem(i).icon?.setTint(iconColor)
        (backIds.firstOrNull() as? TextView)?.takeIf { lightStatus }?.setTextColor(if (collapsed) color else Color.WHITE)
    }
}
