/*
 * An IconStateHandler that swaps the wrapper's icon image per state and insets the icon by
 * loadingMargin on every side while loading. attach must run first, since it finds the icon and
 * progress bar; until then onStateChanged returns without doing anything. The optional tint is
 * applied once, during attach.
 */
package com.solnotor.mywellness.ui.iconloading.style

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.children
import com.solnotor.mywellness.ui.ViewIds
import com.solnotor.mywellness.ui.iconloading.IconLoadingWrapperView
import com.solnotor.mywellness.utils.dimens.DensityUtils

/**
 * Loading and error icons default to the idle icon; loadingMargin is in pixels, derived from 6dp.
 */
class StateIconStyle(
    private val idleIconRes: Int,
    private val loadingIconRes: Int = idleIconRes,
    private val errorIconRes: Int = idleIconRes,
    private val loadingMargin: Int = DensityUtils.dpToPx(6),
    private val progressTint: Int? = null,
) : IconStateHandler {
    private var iconView: ImageView? = null
    private var progressBar: ProgressBar? = null

    override fun attach(wrapper: IconLoadingWrapperView) {
        // Only direct children are searched, and the first ImageView found is used.
        iconView = wrapper.children.firstOrNull { it is ImageView } as? ImageView
        progressBar = wrapper.findViewById(ViewIds.iconLoadingView)
        progressTint?.let {
            // Only the indeterminate drawable is tinted.
            progressBar?.indeterminateTintList = ColorStateList.valueOf(it)
        }
    }

    override fun onStateChanged(state: String) {
        val icon = iconView ?: return
        when (state) {
            IconLoadingWrapperView.STATE_LOADING -> {
                // The icon's layout params must be MarginLayoutParams; reassigning them makes the
                // new margins take effect on the next layout.
                icon.layoutParams = (icon.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    setMargins(
                        loadingMargin,
                        loadingMargin,
                        loadingMargin,
                        loadingMargin
                    )
                }
                icon.setImageResource(loadingIconRes)
            }

            IconLoadingWrapperView.STATE_ERROR -> {
                icon.layoutParams = (icon.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    // Margins are reset so the icon returns to full size after a loading state.
                    setMargins(0, 0, 0, 0)
                }
                icon.setImageResource(errorIconRes)
            }

            else -> {
                icon.layoutParams = (icon.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    setMargins(0, 0, 0, 0)
                }
                icon.setImageResource(idleIconRes)
            }
        }
    }
}
