/*
 * Loads a drawable resource into an ImageView through the shared load helper, with optional
 * Picasso transformations.
 */
package com.solnotor.mywellness.base.common.image.loader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.solnotor.mywellness.v2.utils.views.load
import com.squareup.picasso.Transformation

/**
 * The transforms are copied into a new mutable list before the call, and there are none by
 * default.
 */
fun ImageView.loadImage(@DrawableRes drawable: Int, transforms: List<Transformation> = emptyList()) =
    load(drawable, transforms.toMutableList())
