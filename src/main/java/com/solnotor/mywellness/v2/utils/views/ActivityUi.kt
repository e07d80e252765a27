/*
 * Helpers for an Activity and its Menu that set the status bar colour and icon style, show or hide
 * the shared loading indicator, tint drawables and menu icons, and inspect menu items. The loading
 * helpers work only on a FragmentActivity and log a warning otherwise. The items list built from
 * the menu's positions feeds the lookup by id and the light-icon check.
 */
package com.solnotor.mywellness.v2.utils.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import com.solnotor.mywellness.sdk.android.core.extensions.logWarning
import com.solnotor.mywellness.widget.loading.CommonLoading

fun Activity.applyStatusBarColor(@ColorInt color: Int) {
    // light status bar colors get dark status bar icons
    val darkText = ColorUtils.calculateLuminance(color) > 0.5
    val window = this.window
    // The window paints statusBarColor only while this flag is set.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
    val decor = window.decorView
    // With a colour of luminance 0.9 on API 23 or later, dark icons are requested; older versions
    // keep light icons. Both branches let content lay out behind the status bar. Assigning the
    // value replaces any system UI flags set before.
    val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && darkText) {
        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    } else {
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
    decor.systemUiVisibility = flag
}

fun Activity.showLoading() {
    // CommonLoading needs a FragmentActivity; other activities show nothing and only log.
    if (this is FragmentActivity) {
        CommonLoading.show(this)
    } else {
        logWarning("Current activity is not a FragmentActivity, common loading couldn't be showed")
    }
}

fun Activity.hideLoading() {
    if (this is FragmentActivity) {
        CommonLoading.hide(this)
    } else {
        logWarning("Current activity is not a FragmentActivity, common loading couldn't be dismissed")
    }
}

fun Activity.getSimpleClassName(): String = this::class.java.simpleName


fun Activity.getTintedDrawable(@DrawableRes drawableId: Int, @ColorRes colorId: Int): Drawable {
    // mutate() keeps the tint from spreading to other users of the same drawable resource.
    val drawable = getDrawable(drawableId)!!.mutate()
    drawable.setTint(ContextCompat.getColor(this, colorId))
    return drawable
}

fun Menu.findMenuItemById(@IdRes id: Int): MenuItem? {
    return items.firstOrNull { it.itemId == id }
}

fun Menu.tintMenuIcons(@ColorInt color: Int) {
    for (i in 0 until size()) {
        val item = getItem(i)
        item.icon?.setTint(color)
    }
}

/**
 * Without a distinct JVM name, this function would clash with the extension above, since both
 * compile to a static showLoading(Activity).
 */
@JvmName("showLoadingOn")
fun showLoading(activity: Activity) = activity.showLoading()

@JvmName("hideLoadingOn")
fun hideLoading(activity: Activity) = activity.hideLoading()

/**
 * Each read builds a new list from positions 0 to size() - 1.
 */
val Menu.items: List<MenuItem> get() = (0 until size()).map { getItem(it) }

fun getMenuItems(menu: Menu): List<MenuItem> = menu.items

/** True when every icon of the menu that shows colour is light (luminance above 0.5). */
val Menu.isLightMenu: Boolean
    get() = items.mapNotNull { it.icon }.all { icon ->
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // Each icon is drawn into an 8×8 bitmap, and only pixels with non-zero alpha are averaged.
        // A fully transparent icon counts as light, and a menu with no icons gives true.
        icon.mutate().setBounds(0, 0, 8, 8)
        icon.draw(Canvas(bitmap))
        val pixels = IntArray(64).also { bitmap.getPixels(it, 0, 8, 0, 0, 8, 8) }.filter { Color.alpha(it) > 0 }
        pixels.isEmpty() || pixels.map { ColorUtils.calculateLuminance(it) }.average() > 0.5
    }
