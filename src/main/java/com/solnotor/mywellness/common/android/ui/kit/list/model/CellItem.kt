package com.solnotor.mywellness.common.android.ui.kit.list.model

import com.solnotor.mywellness.sdk.android.ui.core.kit.component.listener.CarouselItemClickListener

/** One cell of a collection: picture, texts, a state, and the listener its tap goes to. */
data class CellItem(
    val id: String = "",
    val imageUrl: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val footer: String? = null,
    val date: String? = null,
    val state: String? = null,
    val isAvailable: Boolean? = null,
    val payload: Any? = null,
    val listener: CarouselItemClickListener? = null
)
