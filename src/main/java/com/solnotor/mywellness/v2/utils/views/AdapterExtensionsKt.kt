package com.solnotor.mywellness.v2.utils.views

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IItem

/**
 * Combines the adapters in the order passed. The assertion throws if FastAdapter.with returns
 * null.
 */
fun <Item : IItem<*, *>> fastAdapterOf(vararg adapter: IAdapter<out Item>): FastAdapter<Item> =
    FastAdapter.with<Item, IAdapter<out Item>>(adapter.toList())!!

val d.k.a.m<*, *>.lastPosition get() = this.g() - 1

fun <Item : IItem<*, *>> d.k.a.m<*, Item>.getGlobalPosition(item: Item) =
    this.c(item) + this.l().Z(this.order)

val d.k.a.m<*, *>.globalLastPosition
    get() = this.b(this.lastPosition)
