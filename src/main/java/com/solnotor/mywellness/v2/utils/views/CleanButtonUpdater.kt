/*
 * Picks the clear button's image from the EditText's current content: the filled drawable when it
 * holds text, the empty drawable otherwise. A null text counts as empty.
 */
package com.solnotor.mywellness.v2.utils.views

import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DrawableRes

internal class CleanButtonUpdater(private val text: EditText,
                                  private val view: ImageView,
                                  @DrawableRes private val emptyTextDrawableResId: Int,
                                  @DrawableRes private val filledTextDrawableResId: Int) {
    fun update() =
            view.setImageResource(if (isTextFilled()) filledTextDrawableResId else emptyTextDrawableResId)

    private fun isTextFilled() = text.text?.isNotEmpty() ?: false
}
