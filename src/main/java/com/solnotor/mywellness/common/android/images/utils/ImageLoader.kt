package com.solnotor.mywellness.common.android.images.utils

import android.widget.ImageView
import com.squareup.picasso.Picasso

/** Loads pictures into image views. */
object ImageLoader {
    fun load(imageView: ImageView, url: String) {
        if (url.isNotBlank()) Picasso.get().load(url).into(imageView)
    }
}
