package com.solnotor.mywellness.sdk.android.ui.core.kit.component.listener

/** Hears the taps on the cells of a collection. */
interface CarouselItemClickListener {
    fun onItemClick(id: String, title: String?, subtitle: String?, footer: String?, date: String?, payload: Any?)
}
