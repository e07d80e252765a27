/*
 * Applies a TextStyle's size and weight to a given TextView.
 */
package com.solnotor.mywellness.sdk.android.core.utils.text

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.solnotor.mywellness.sdk.android.core.utils.text.style.TextStyle

object TextStyleUtils {

    @JvmStatic fun applyStyle(view: TextView, style: TextStyle) {
        // Size is in scaled pixels, so it follows the user's font-size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.sizeSp)
        // Keeps the view's current typeface family and asks for bold when the style is bold.
        view.setTypeface(view.typeface, if (style.bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
