package com.solnotor.mywellness.platform.android.media.image

import android.net.Uri
import android.widget.ImageView

/** Shows the picture at [uri]. */
fun ImageView.load(uri: Uri) = setImageURI(uri)
