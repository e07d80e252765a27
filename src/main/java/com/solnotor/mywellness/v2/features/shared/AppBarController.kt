package com.solnotor.mywellness.v2.features.shared

import android.app.Activity
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import com.google.android.material.appbar.AppBarLayout

/**
 * Colours a collapsing app bar as it scrolls: the toolbar and, with light status, the status bar
 * fill with [color] while the header views in [backIds] fade out; the toolbar icons stay readable
 * on the picture (light or dark icons) and turn white once the bar is filled.
 */
open class AppBarController(
    private val activity: Activity,
    @ColorInt private val color: Int,
    private val backIds: List<View> = emptyList(),
    private val toolbar: Toolbar? = null
) : AppBarLayout.OnOffsetChangedListener {

    private var lightIcons = true
    private var useLightStatus = false
    private var menuItems: List<MenuItem> = emptyList()
    private var percent = 0f
    private val startStatusColor = activity.window.statusBarColor

    /** Light icons over a dark picture, dark icons over a light one. */
    fun setLightIcons(light: Boolean) {
        lightIcons = light
        update()
    }

    fun setLightMode(light: Boolean) = setLightIcons(!light)

    /** Lets the status bar take the colour too. */
    fun setUseLightStatus(use: Boolean) {
        useLightStatus = use
        update()
    }

    fun setMenuItems(items: List<MenuItem>) {
        menuItems = items
        update()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        percent = if (range == 0) 0f else -verticalOffset / range.toFloat()
        update()
    }

    fun update() {
        val toolbarColor = ColorUtils.setAlphaComponent(color, (percent * 255).toInt())
        val statusColor = ColorUtils.blendARGB(startStatusColor, color, percent)
        onScrollPercentChanged(statusColor, toolbarColor, startStatusColor, percent)
    }

    open fun onScrollPercentChanged(statusColor: Int, toolbarColor: Int, startStatusColor: Int, percent: Float) {
        toolbar?.setBackgroundColor(toolbarColor)
        if (useLightStatus) activity.window.statusBarColor = statusColor
        backIds.forEach { it.alpha = 1 - percent }
        val iconColor = if (percent > 0.5f || lightIcons) Color.WHITE else Color.BLACK
        toolbar?.navigationIcon?.mutate()?.setTint(iconColor)
        toolbar?.overflowIcon?.mutate()?.setTint(iconColor)
        menuItems.forEach { it.icon?.mutate()?.setTint(iconColor) }
    }
}
