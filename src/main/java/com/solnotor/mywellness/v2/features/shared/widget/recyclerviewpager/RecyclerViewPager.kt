/*
 * A RecyclerView that settles on one item after each drag or fling.
 */
package com.solnotor.mywellness.v2.features.shared.widget.recyclerviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** A list that scrolls one page at a time. */
open class RecyclerViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // PagerSnapHelper snaps to the item nearest the centre. The caller still supplies the
        // layout manager and adapter.
        PagerSnapHelper().attachToRecyclerView(this)
    }
}
