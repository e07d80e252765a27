package com.solnotor.mywellness.v2.features.user.activity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of groups, each a header row followed by its children. Subclasses give the counts, and
 * create and bind the two kinds of rows; positions are worked out here.
 */
abstract class SectionedAdapter<G : RecyclerView.ViewHolder, C : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun getGroupCount(): Int
    abstract fun getChildCount(groupPosition: Int): Int
    abstract fun createGroupViewHolder(parent: ViewGroup, viewType: Int): G
    abstract fun createChildViewHolder(parent: ViewGroup, viewType: Int): C
    abstract fun bindGroupViewHolder(groupViewHolder: G, groupPosition: Int)
    abstract fun bindChildViewHolder(childViewHolder: C, groupPosition: Int, childPosition: Int)

    /** The group at [position] and the child within it, -1 for the group's header. */
    private fun locate(position: Int): Pair<Int, Int> {
        var start = 0
        for (group in 0 until getGroupCount()) {
            val end = start + 1 + getChildCount(group)
            if (position < end) return group to position - start - 1
            start = end
        }
        throw IndexOutOfBoundsException("No row at $position")
    }

    override fun getItemCount() = (0 until getGroupCount()).sumOf { 1 + getChildCount(it) }

    override fun getItemViewType(position: Int) = if (locate(position).second < 0) TYPE_GROUP else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_GROUP) createGroupViewHolder(parent, viewType) else createChildViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, child) = locate(position)
        if (child < 0) bindGroupViewHolder(holder as G, group) else bindChildViewHolder(holder as C, group, child)
    }

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_CHILD = 1
    }
}
