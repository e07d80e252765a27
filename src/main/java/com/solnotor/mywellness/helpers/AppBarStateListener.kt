package com.solnotor.mywellness.helpers

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Tells when an app bar becomes fully expanded or fully collapsed; each state is reported once
 * when it is reached.
 */
abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {

    private var expanded: Boolean? = null

    abstract fun onExpanded()

    abstract fun onCollapsed()

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> true
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> false
            else -> return
        }
        if (state != expanded) {
            expanded = state
            if (state) onExpanded() else onCollapsed()
        }
    }
}
