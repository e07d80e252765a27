package com.solnotor.mywellness.helper.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacing] between the items of a list, and before the first and after the last with [includeEdge]. */
class SpacingItemDecoration(private val spacing: Int, private val includeEdge: Boolean, private val isHorizontal: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = position == state.itemCount - 1
        val start = if (position == 0 && !includeEdge) 0 else if (position == 0) spacing else spacing / 2
        val end = if (last && includeEdge) spacing else if (last) 0 else spacing / 2
        if (isHorizontal) outRect.set(start, 0, end, 0) else outRect.set(0, start, 0, end)
    }
}
