/*
 * Adds icon menu items by id and routes their clicks to one listener. The menu click listener is
 * installed once in init and reads the current listener on each click. The listener can therefore
 * be set or cleared at any time.
 */
package com.solnotor.mywellness.v2.features.shared.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar

/** A toolbar whose icon items are added by id and reported to one listener. */
open class SolnotorToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    interface OnMyWellnessToolbarListener {
        fun onMenuItemClicked(@IdRes id: Int)
    }

    private var listener: OnMyWellnessToolbarListener? = null

    init {
        // Returns true to mark every click as handled, even when no listener is set.
        setOnMenuItemClickListener { item -> listener?.onMenuItemClicked(item.itemId); true }
    }

    fun addMenuItem(@DrawableRes icon: Int, @IdRes id: Int) {
        // Using the current menu size as the order keeps items in the order they were added. Items
        // have no title and always show as icons.
        menu.add(0, id, menu.size(), null).setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    fun showMenuItem(@IdRes id: Int) {
        // An id with no item is ignored, as in hideMenuItem.
        menu.findItem(id)?.isVisible = true
    }

    fun hideMenuItem(@IdRes id: Int) {
        menu.findItem(id)?.isVisible = false
    }

    fun setOnMyWellnessToolbarListener(listener: OnMyWellnessToolbarListener?) {
        this.listener = listener
    }
}
