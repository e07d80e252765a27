package com.solnotor.sdk.theme.widget

import android.content.Context
import android.util.AttributeSet
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessEditText

/** The text field that the themed layouts name. */
open class SolnotorEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : MyWellnessEditText(context, attrs, defStyleAttr)
