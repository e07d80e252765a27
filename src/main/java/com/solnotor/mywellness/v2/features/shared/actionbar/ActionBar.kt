/*
 * Wraps a single continue button in a frame. The private constructor means bars come only from
 * Builder, which carries the optional listener.
 */
package com.solnotor.mywellness.v2.features.shared.actionbar

import android.content.Context
import android.widget.FrameLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton

/** A bar with one primary action button; its listener hears the taps. */
class ActionBar private constructor(context: Context, private val listener: Listener?) : FrameLayout(context) {

    interface Listener {
        fun onAction(bar: ActionBar)
    }

    init {
        addView(RoundButton(context).apply {
            setText(R.string.common_continue)
            // With no listener set, taps do nothing. The bar itself is passed, so one listener can
            // tell several bars apart.
            setOnClickListener { listener?.onAction(this@ActionBar) }
        })
    }

    class Builder(private val context: Context) {
        private var listener: Listener? = null

        fun setListener(listener: Listener) = apply { this.listener = listener }

        fun build() = ActionBar(context, listener)
    }
}
