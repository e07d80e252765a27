package com.solnotor.mywellness.sdk.android.ui.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.v2.utils.views.getPrimaryColor

/** A horizontal scroll bar that follows the scroll position of a [RecyclerView]. */
open class HorizontalScrollBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val track = Paint().apply { color = Color.LTGRAY }
    private val thumb = Paint().apply { color = context.getPrimaryColor() }
    private var recyclerView: RecyclerView? = null

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) = invalidate()
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), track)
        val list = recyclerView ?: return
        val range = list.computeHorizontalScrollRange().takeIf { it > 0 } ?: return
        val start = width * list.computeHorizontalScrollOffset() / range.toFloat()
        val length = width * list.computeHorizontalScrollExtent() / range.toFloat()
        canvas.drawRect(start, 0f, start + length, height.toFloat(), thumb)
    }
}
