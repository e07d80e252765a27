package com.solnotor.mywellness.helper.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [divHeight] of space between rows, before the first and after the last as asked. With sticky
 * headers the first row stays drawn at the top while it scrolls away.
 */
class SectionItemDecoration(
    private val divHeight: Int, private val showFirst: Boolean, private val showLast: Boolean
) : RecyclerView.ItemDecoration() {

    private var stickyHeaders = false

    fun setStickyHeaders(sticky: Boolean) {
        stickyHeaders = sticky
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        if (position > 0 || showFirst) outRect.top = divHeight
        if (showLast && position == (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = divHeight
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        if (!stickyHeaders || parent.getChildAdapterPosition(top) != 0 || top.top >= 0) return
        canvas.save()
        canvas.translate(top.left.toFloat(), 0f)
        top.draw(canvas)
        canvas.restore()
    }
}
