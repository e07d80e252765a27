/*
 * Builds one FastAdapter from several item adapters and converts a position inside one adapter
 * into a position across the combined list, by adding the item count of the adapters ordered
 * before it.
 */
package com.solnotor.mywellness.v2.utils.views

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.IItemAdapter

/**
 * Combines the adapters in the order passed. The assertion throws if FastAdapter.with returns
 * null.
 */
fun <Item : IItem<*, *>> fastAdapterOf(vararg adapter: IAdapter<out Item>): FastAdapter<Item> =
    FastAdapter.with<Item, IAdapter<out Item>>(adapter.toList())!!

/**
 * Gives -1 for an empty adapter.
 */
val IItemAdapter<*, *>.lastPosition get() = this.adapterItemCount - 1

/**
 * For example, local position 2 in an adapter that follows 5 items gives 7.
 */
fun <Item : IItem<*, *>> IItemAdapter<*, Item>.getGlobalPosition(item: Item) =
    this.getAdapterPosition(item) + this.fastAdapter.getPreItemCountByOrder(this.order)

val IItemAdapter<*, *>.globalLastPosition
    get() = this.getGlobalPosition(this.lastPosition)
