package com.solnotor.sdk.theme.widget

import android.content.Context
import android.util.AttributeSet
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView

/** The text view that the themed layouts name. */
open class SolnotorTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : MyWellnessTextView(context, attrs, defStyleAttr)
