/*
 * For lists using a LinearLayoutManager, resizes each item along the scroll axis so realSpanCount
 * items fill the parent, then applies the spacing as item padding. outRect is left at its default,
 * so no offsets are added between items; all spacing comes from padding.
 */
package com.solnotor.mywellness.ui.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Sizes each item so that [spanCount] items fill the list, and applies the spacing as item padding. */
class SpacingItemDecoration(
    private val spanCount: Int = 1,
    private val horizontalSpacing: Int = 0,
    private val verticalSpacing: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // GridLayoutManager extends LinearLayoutManager, so grids also pass this check.
        if (parent.layoutManager !is LinearLayoutManager) return

        // A list with fewer items than spanCount uses the item count: spanCount 3 with 2 items
        // gives 2 items each taking half. A null adapter counts as 1.
        val realSpanCount = spanCount.coerceAtMost(parent.adapter?.itemCount ?: 1)
        if ((parent.layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.HORIZONTAL) {
            // Spacing is subtracted twice, for both ends: width 1000, spacing 20 and span 2 give
            // (1000 - 40) / 2 = 480 per item.
            view.layoutParams.width =
                (parent.measuredWidth - horizontalSpacing - horizontalSpacing) / realSpanCount
        } else {
            view.layoutParams.height =
                (parent.measuredHeight - verticalSpacing - verticalSpacing) / realSpanCount
        }
        // A zero spacing keeps the view's existing padding on that axis; a non-zero one replaces
        // it on both sides.
        val startSpacing =
            if (horizontalSpacing == 0) view.paddingLeft else horizontalSpacing
        val topSpacing = if (verticalSpacing == 0) view.paddingTop else verticalSpacing
        val endSpacing = if (horizontalSpacing == 0) view.paddingRight else horizontalSpacing
        val bottomSpacing = if (verticalSpacing == 0) view.paddingBottom else verticalSpacing
        view.setPadding(startSpacing, topSpacing, endSpacing, bottomSpacing)
    }
}
