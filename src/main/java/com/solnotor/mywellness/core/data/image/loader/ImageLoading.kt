/*
 * Sets an image view's picture either from a URL, through the v2 loadUrl extension with a
 * placeholder, or from a drawable resource.
 */
package com.solnotor.mywellness.core.data.image.loader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.solnotor.mywellness.v2.utils.views.loadUrl as loadFromUrl

fun ImageView.loadUrl(url: String?, @DrawableRes placeholder: Int = 0) = loadFromUrl(url, placeholder)

fun ImageView.loadDrawable(@DrawableRes drawable: Int) = setImageResource(drawable)
