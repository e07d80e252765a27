package com.solnotor.mywellness.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The spinning progress shown inside action buttons while they work. */
open class GeometricProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr)
