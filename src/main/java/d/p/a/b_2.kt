package d.p.a

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter side of the sticky headers drawn over a RecyclerView: rows that share a header id share
 * one header view. v creates the header's view holder, w binds it for a row, y gives the row's
 * header id (RecyclerView.NO_ID for a row without header).
 */
interface b_2<VH : RecyclerView.ViewHolder> {
    fun v(parent: ViewGroup): VH

    fun w(viewHolder: VH, position: Int)

    fun y(position: Int): Long
}
