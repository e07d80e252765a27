/*
 * Static helpers for Java callers that tint one menu item's icon and find the share action item.
 */
package com.solnotor.mywellness.v2.utils.views

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.ColorInt
import com.solnotor.mywellness.R

object MenuUtils {

    /**
     * mutate() keeps the tint off other users of the drawable.
     */
    @JvmStatic fun tintIcon(item: MenuItem, @ColorInt color: Int) {
        item.icon?.mutate()?.setTint(color)
    }

    @JvmStatic fun findShareItem(menu: Menu): MenuItem? = menu.findItem(R.id.action_share)
}
