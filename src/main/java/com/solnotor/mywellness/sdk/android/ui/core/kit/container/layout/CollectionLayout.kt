package com.solnotor.mywellness.sdk.android.ui.core.kit.container.layout

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnotor.mywellness.common.android.ui.kit.list.model.CellItem
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.CollectionRecyclerView
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.CollectionView
import com.solnotor.mywellness.sdk.android.ui.core.kit.container.binder.CellBinder
import com.solnotor.mywellness.sdk.android.ui.core.kit.section.SectionHeaderView

enum class CollectionOrientation { HORIZONTAL, VERTICAL }

/**
 * Lays this list out in [orientation] with [items] (at most [maxItems] of them, 0 for all), cells
 * [itemSpacing] apart and [padding] around, under a header with [title] and [seeAllText]; the
 * header's "see all" shows only with a [seeAllListener].
 */
fun CollectionRecyclerView.setupCollection(
    items: List<CellItem>,
    @LayoutRes layout: Int,
    binder: CellBinder,
    seeAllText: String?,
    title: String?,
    subtitle: String?,
    seeAllListener: SectionHeaderView.OnSeeAllClickListener?,
    itemSpacing: Int,
    padding: Int,
    orientation: CollectionOrientation,
    maxItems: Int
): CollectionView {
    val horizontal = orientation == CollectionOrientation.HORIZONTAL
    layoutManager = LinearLayoutManager(context, if (horizontal) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL, false)
    adapter = CollectionRecyclerView.CellAdapter(layout, binder, maxItems).also { it.items = items }
    spaced(itemSpacing, horizontal)
    setPadding(padding, 0, padding, padding)
    clipToPadding = false
    val header = SectionHeaderView(context).apply {
        setTitle(if (subtitle.isNullOrBlank()) title else "$title\n$subtitle")
        setSeeAllText(seeAllText)
        setSeeAllVisibility(seeAllListener != null)
        setOnSeeAllClickListener(seeAllListener)
        setPadding(padding, padding, padding, padding)
    }
    return CollectionView(context, header, this)
}
