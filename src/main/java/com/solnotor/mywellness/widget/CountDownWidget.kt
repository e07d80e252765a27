package com.solnotor.mywellness.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/** The base of the countdown views: each inflates its own layout, with or without a progress bar. */
abstract class CountDownWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    abstract fun showsProgressBar(): Boolean

    @LayoutRes
    abstract fun getLayoutResourceId(): Int

    init {
        View.inflate(context, getLayoutResourceId(), this)
        if (showsProgressBar()) addView(GeometricProgressView(context))
    }
}
