package com.solnotor.mywellness.v2.features.shared

import android.view.MenuItem

/** Shows the share item of a menu only while [shareUrl] gives something to share. */
class ShareMenuController(private val shareUrl: () -> String?) {

    private var item: MenuItem? = null

    fun setShareItem(item: MenuItem?) {
        this.item = item
    }

    fun refresh() {
        item?.isVisible = !shareUrl().isNullOrBlank()
    }
}
