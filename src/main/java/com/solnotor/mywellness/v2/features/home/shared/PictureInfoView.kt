package com.solnotor.mywellness.v2.features.home.shared

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.utils.views.load

/** A home tile: a picture with a header, a title, a subtitle and a button over it. */
open class PictureInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val image: ImageView

    init {
        View.inflate(context, R.layout.view_picture_info, this)
        image = findViewById(R.id.image)
    }

    /** A blank url leaves the picture empty. */
    fun setImage(url: String?) {
        if (!url.isNullOrBlank()) image.load(url)
    }

    /** 0 leaves the picture empty. */
    fun setImage(@DrawableRes resId: Int) {
        if (resId != 0) image.setImageResource(resId)
    }
}
