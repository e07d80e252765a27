/*
 * Forwards loading a Uri into an ImageView to the shared view helper.
 */
package com.solnotor.mywellness.platform.android.media.image

import android.net.Uri
import android.widget.ImageView
import com.solnotor.mywellness.v2.utils.views.load as loadFrom

fun ImageView.load(uri: Uri) = loadFrom(uri)
