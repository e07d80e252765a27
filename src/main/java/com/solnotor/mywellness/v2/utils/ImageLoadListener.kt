package com.solnotor.mywellness.v2.utils

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.squareup.picasso.Callback

/**
 * Follows an image load into [imageView]; once loaded, tells whether the picture is light on the
 * whole (its average luminance past the middle), so that bars over it can be drawn to contrast.
 */
open class ImageLoadListener(private val imageView: ImageView) : Callback {

    override fun onSuccess() = onLoadSucceeded()

    override fun onError(e: Exception) = onLoadFailed()

    open fun onLoadSucceeded() {
        val bitmap = (imageView.drawable as? BitmapDrawable)?.bitmap ?: return
        val scaled = android.graphics.Bitmap.createScaledBitmap(bitmap, 8, 8, true)
        val pixels = IntArray(64).also { scaled.getPixels(it, 0, 8, 0, 0, 8, 8) }
        val luminance = pixels.map { 0.299 * Color.red(it) + 0.587 * Color.green(it) + 0.114 * Color.blue(it) }.average()
        onColorReady(luminance > 127)
    }

    open fun onLoadFailed() {}

    open fun onColorReady(isLight: Boolean) {}
}
