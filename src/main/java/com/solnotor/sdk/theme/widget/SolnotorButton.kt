package com.solnotor.sdk.theme.widget

import android.content.Context
import android.util.AttributeSet
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessButton

/** The button that the themed layouts name. */
open class SolnotorButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle
) : MyWellnessButton(context, attrs, defStyleAttr)
