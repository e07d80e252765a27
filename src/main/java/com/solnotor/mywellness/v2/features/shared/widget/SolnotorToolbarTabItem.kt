/*
 * A centred text tab; setting its selected state also sets the view's selected flag and text
 * colour.
 */
package com.solnotor.mywellness.v2.features.shared.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor

/** A tab label of the toolbar's tab bar, in the primary colour while selected. */
open class SolnotorToolbarTabItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MyWellnessTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    var title: CharSequence?
        get() = text
        set(value) { text = value }

    /**
     * The setter gets its own JVM name because its default name would clash with the
     * setTabSelected function below.
     */
    @set:JvmName("tabSelectedValue")
    var isTabSelected: Boolean = false
        set(value) {
            field = value
            isSelected = value
            // Unselected tabs are gray.
            setTextColor(if (value) context.getPrimaryColor() else Color.GRAY)
        }

    fun setTabSelected(selected: Boolean) {
        isTabSelected = selected
    }
}
