package com.solnotor.mywellness.ui.iconloading.style

import com.solnotor.mywellness.ui.iconloading.IconLoadingWrapperView

/** Customizes the visuals of the icon associated with a [IconLoadingWrapperView]. */
interface IconStateHandler {
    /**
     * Called from setModule before any state is delivered, so views can be looked up here.
     */
    fun attach(wrapper: IconLoadingWrapperView)
    fun onStateChanged(state: String)
}
