package d.p.a

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter side of the sticky headers drawn over a RecyclerView: rows that share a header id share
 * one header view. onCreateHeaderViewHolder creates the header's view holder, onBindHeaderViewHolder
 * binds it for a row, getHeaderId gives the row's header id (RecyclerView.NO_ID for a row without header).
 */
interface StickyHeadersAdapter<VH : RecyclerView.ViewHolder> {
    fun onCreateHeaderViewHolder(parent: ViewGroup): VH

    fun onBindHeaderViewHolder(viewHolder: VH, position: Int)

    fun getHeaderId(position: Int): Long
}
