package com.solnotor.mywellness.sdk.android.ui.core.kit.container.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.common.android.ui.kit.list.model.CellItem
import com.solnotor.mywellness.v2.utils.views.load

/** Fills a cell's views (those of its layout that it has) from a [CellItem] and hands its tap on. */
open class CellBinder {
    open fun bindCell(view: View, cellItem: CellItem) {
        view.findViewById<ImageView>(R.id.cell_image)?.let { if (!cellItem.imageUrl.isNullOrBlank()) it.load(cellItem.imageUrl) }
        view.findViewById<TextView>(R.id.cell_title)?.text = cellItem.title
        view.findViewById<TextView>(R.id.cell_subtitle)?.text = cellItem.subtitle
        view.findViewById<TextView>(R.id.cell_footer)?.text = cellItem.footer
        view.findViewById<TextView>(R.id.cell_state)?.text = cellItem.state
        view.setOnClickListener {
            cellItem.listener?.onItemClick(cellItem.id, cellItem.title, cellItem.subtitle, cellItem.footer, cellItem.date, cellItem.payload)
        }
    }
}
