package com.solnotor.mywellness.sdk.android.ui.core.kit.container

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.common.android.ui.kit.list.model.CellItem
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.binder.CellBinder

/** The list of a collection: each [CellItem] inflated from one layout and filled by a [CellBinder]. */
open class CollectionRecyclerView(context: Context) : RecyclerView(context) {

    internal class CellAdapter(private val layout: Int, private val binder: CellBinder, var maxItems: Int) :
        Adapter<ViewHolder>() {
        var items: List<CellItem> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = binder.bindCell(holder.itemView, items[position])

        override fun getItemCount() = if (maxItems > 0) minOf(maxItems, items.size) else items.size
    }

    internal fun spaced(spacing: Int, horizontal: Boolean) = addItemDecoration(object : ItemDecoration() {
        override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: State) {
            if (parent.getChildAdapterPosition(view) > 0) if (horizontal) outRect.left = spacing else outRect.top = spacing
        }
    })
}
