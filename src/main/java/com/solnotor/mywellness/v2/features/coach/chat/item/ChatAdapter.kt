/*
 * Wraps a FastAdapter as a plain RecyclerView adapter and adds sticky date headers on top of it.
 * List callbacks are forwarded to the wrapped FastAdapter, so item data, view types and binding
 * all come from it. The header methods read each position's ChatItem to group rows by calendar day
 * and render a divider with a relative date. setFastAdapter must be called before the adapter is
 * attached or queried, since the field is lateinit and any earlier access throws.
 */
package com.solnotor.mywellness.v2.features.coach.chat.item

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.v2.utils.views.formatRelative
import com.solnotor.mywellness.v2.utils.views.getDayId
import com.solnotor.mywellness.v2.utils.views.inflate
import d.p.a.StickyHeadersAdapter

class ChatAdapter<Item : IItem<*, *>, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyHeadersAdapter<RecyclerView.ViewHolder> {
    private lateinit var fastAdapter: FastAdapter<Item>

    fun setFastAdapter(fastAdapter: FastAdapter<Item>): ChatAdapter<Item, VH> {
        this.fastAdapter = fastAdapter
        return this
    }

    /**
     * @param position the global position
     * @return the Item for the given position
     */
    fun getItem(position: Int): Item {
        return fastAdapter.getItem(position)
    }

    override fun getItemCount(): Int {
        return fastAdapter.itemCount
    }

    override fun getItemId(position: Int): Long {
        return fastAdapter.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return fastAdapter.getItemViewType(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        fastAdapter.onAttachedToRecyclerView(recyclerView)
    }

    /***** DECORATOR METHODS START   */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        fastAdapter.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return fastAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        fastAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return fastAdapter.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        fastAdapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        fastAdapter.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        fastAdapter.onViewRecycled(holder)
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // The observer is registered on both adapters, so change notifications raised through
        // either one reach the RecyclerView.
        super.registerAdapterDataObserver(observer)
        fastAdapter.registerAdapterDataObserver(observer)
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        fastAdapter.setHasStableIds(hasStableIds)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        fastAdapter.unregisterAdapterDataObserver(observer)
    }

    /***** DECORATOR METHODS END   */
    /***********************  STICKY HEADERS START   */
    class DateHeaderViewHolder(private val parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)

    /**
     * Every header uses the same date divider layout, inflated into the given parent.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DateHeaderViewHolder(
            parent,
            parent.inflate(R.layout.item_chat_divider_date)
        )
    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The header text comes from the item's model, which is the message the item was built
        // with, not a message later written to its message property.
        val item = getItem(position) as? ChatItem ?: return
        val text = viewHolder.itemView.findViewById<MyWellnessTextView>(ViewIds.message)
        // Relative in steps of a day while less than two days old.
        text.text = item.model.date?.formatRelative(DateUtils.DAY_IN_MILLIS, 2 * DateUtils.DAY_IN_MILLIS)
    }

    override fun getHeaderId(position: Int): Long {
        // Rows whose model dates fall on the same day share one id and so one header. Rows that
        // are not ChatItem, and messages without a date, get NO_ID.
        val item = getItem(position) as? ChatItem ?: return RecyclerView.NO_ID
        val date = item.model?.date ?: return RecyclerView.NO_ID
        return date.getDayId()
    }

    /***********************  STICKY HEADERS END   */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Forwarding the payload overload lets FastAdapter apply partial rebinds; RecyclerView's
        // default would drop the payloads and call the two-argument bind.
        fastAdapter.onBindViewHolder(holder, position, payloads)
    }
}
