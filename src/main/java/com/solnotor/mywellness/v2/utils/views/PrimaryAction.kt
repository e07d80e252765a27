/*
 * Wraps a lambda in an ActionBar.Listener set on the builder, forwarding each onAction with its
 * bar. The same builder is returned for chaining.
 */
package com.solnotor.mywellness.v2.utils.views

import com.solnotor.mywellness.v2.features.shared.actionbar.ActionBar

fun ActionBar.Builder.onPrimaryActionTap(onAction: (ActionBar) -> Unit): ActionBar.Builder {
    this.setListener(
        object : ActionBar.Listener {
            override fun onAction(bar: ActionBar) {
                onAction.invoke(bar)
            }
        }
    )
    return this
}
