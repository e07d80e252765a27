package com.solnotor.mywellness.common.android.images.utils

import android.widget.ImageView
import com.solnotor.mywellness.v2.utils.views.loadUrl

/**
 * Gives Java callers a static load that forwards to the ImageView loadUrl extension.
 */
object ImageLoader {
    @JvmStatic fun load(imageView: ImageView, url: String?) = imageView.loadUrl(url)
}
