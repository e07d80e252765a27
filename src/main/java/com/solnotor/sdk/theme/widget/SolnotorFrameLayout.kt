package com.solnotor.sdk.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame that the themed views are built on. */
open class SolnotorFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
