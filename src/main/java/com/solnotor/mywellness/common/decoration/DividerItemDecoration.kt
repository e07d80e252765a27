/*
 * Draws a divider drawable under each row of a vertical list, or to the right of each row of a
 * horizontal one. getItemOffsets reserves the drawable's intrinsic size after each row that gets a
 * divider, and onDraw paints the divider into that space. Both ask hasDivider, so the reserved
 * space and the drawing always agree. Nothing shows until setDrawable is called.
 */
package com.solnotor.mywellness.common.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A divider drawable between the rows of a list, after the last one too when asked. */
class DividerItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * Null until setDrawable; while it is null, both offsets and drawing are skipped.
     */
    private var divider: Drawable? = null
    private var showLastDivider = false

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    fun setShowLastDivider(show: Boolean) {
        showLastDivider = show
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A negative position means the view has no adapter position. With 5 items and
        // showLastDivider off, positions 0 to 3 get a divider and 4 doesn't.
        return position >= 0 && (showLastDivider || position < (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        if (!hasDivider(view, parent)) return
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.bottom = drawable.intrinsicHeight
        else outRect.right = drawable.intrinsicWidth
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the width inside the parent's padding, starting at the child's bottom
                // edge.
                drawable.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + drawable.intrinsicHeight)
            } else {
                drawable.setBounds(child.right, parent.paddingTop, child.right + drawable.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            drawable.draw(canvas)
        }
    }
}
