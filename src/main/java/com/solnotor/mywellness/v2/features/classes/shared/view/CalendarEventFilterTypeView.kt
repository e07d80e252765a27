/*
 * Builds its children in code. A horizontal row holds the title, which takes the spare width, and
 * a count badge that is hidden by default; the info line sits below it. Callers set the texts and
 * show or hide the badge.
 */
package com.solnotor.mywellness.v2.features.classes.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solnotor.mywellness.R

/**
 * A row of the filter editor: the kind of selection (its android:text), the selected names and a
 * round badge with their count.
 */
class CalendarEventFilterTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val title = TextView(context)
    private val info = TextView(context)
    private val indicator = TextView(context)

    init {
        orientation = VERTICAL
        // 16dp converted to pixels, with half of it used vertically; at density 2 this gives 32 px
        // sides and 16 px top and bottom.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        // The title comes from android:text in the layout XML, and the typed array is recycled
        // right after reading it.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply { title.text = getText(0) }.recycle()
        indicator.gravity = Gravity.CENTER
        indicator.setBackgroundResource(R.drawable.round_2dp_background_facility_red)
        indicator.visibility = View.GONE
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(indicator)
        })
        addView(info)
    }

    fun setInfoText(text: String) {
        info.text = text
    }

    fun setRoundIndicatorText(text: String) {
        indicator.text = text
    }

    fun showRoundIndicator() {
        indicator.visibility = View.VISIBLE
    }

    fun hideRoundIndicator() {
        indicator.visibility = View.GONE
    }
}
