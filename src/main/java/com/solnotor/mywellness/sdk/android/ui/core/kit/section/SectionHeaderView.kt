package com.solnotor.mywellness.sdk.android.ui.core.kit.section

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.v2.utils.views.getActionColor

/** A section title with a "see all" link at its end. */
open class SectionHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface Listener {
        fun onSeeAllClick()
    }

    interface OnSeeAllClickListener {
        fun onSeeAllClicked()
    }

    private val title: TextView = MyWellnessTextView(context)
    private val seeAll: TextView = MyWellnessTextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(seeAll, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        seeAll.setTextColor(context.getActionColor())
        // A layout names the title and the link's text with android:title and android:summary.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title, android.R.attr.summary)).apply {
            title.text = getText(0)
            seeAll.text = getText(1)
            recycle()
        }
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun setSeeAllText(text: CharSequence?) {
        seeAll.text = text
    }

    fun setSeeAllVisibility(visible: Boolean) {
        seeAll.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setListener(listener: Listener?) {
        seeAll.setOnClickListener { listener?.onSeeAllClick() }
    }

    fun setOnSeeAllClickListener(listener: OnSeeAllClickListener?) {
        seeAll.setOnClickListener { listener?.onSeeAllClicked() }
    }
}
