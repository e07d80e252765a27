/*
 * Gathers static view helpers that Java can also call: visibility goes through the base show and
 * hide extensions, colours through ContextCompat, and dimensions through the resources' pixel-size
 * lookup. Each View overload uses the view's context. Several dimension methods are only other
 * names for the same lookup, so getDimenPixels(Context) decides the result of all six dimension
 * methods.
 */
package com.solnotor.mywellness.core.shared.ui.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.solnotor.mywellness.core.base.extensions.view.hide
import com.solnotor.mywellness.core.base.extensions.view.show
import kotlin.math.roundToInt

/** Visibility, colour and dimension helpers for views; a null view is left alone. */
object ViewUtils {

    @JvmStatic fun show(view: View?) { view?.show() }

    @JvmStatic fun hide(view: View?) { view?.hide() }

    @JvmStatic fun setVisible(view: View?, visible: Boolean) = if (visible) show(view) else hide(view)

    /**
     * The result is a packed ARGB colour int, not a resource id.
     */
    @JvmStatic @ColorInt fun getColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

    @JvmStatic @ColorInt fun getColor(view: View, @ColorRes color: Int): Int = getColor(view.context, color)

    /**
     * getDimensionPixelSize rounds to whole pixels and makes any nonzero size at least 1 pixel, so
     * 0.3dp at density 1 gives 1.
     */
    @JvmStatic fun getDimenPixels(context: Context, @DimenRes dimen: Int): Int = context.resources.getDimensionPixelSize(dimen)

    @JvmStatic fun getDimenPixels(view: View, @DimenRes dimen: Int): Int = getDimenPixels(view.context, dimen)

    @JvmStatic fun dimenPixels(view: View, @DimenRes dimen: Int): Int = getDimenPixels(view, dimen)

    @JvmStatic fun dimenToPx(context: Context, @DimenRes dimen: Int): Int = getDimenPixels(context, dimen)

    @JvmStatic fun getDimensionPx(context: Context, @DimenRes dimen: Int): Int = getDimenPixels(context, dimen)

    @JvmStatic fun getDimensionPx(view: View, @DimenRes dimen: Int): Int = getDimenPixels(view, dimen)

    /** [color] with its alpha set to [alpha] (0 to 1). */
    @JvmStatic @ColorInt fun withAlpha(@ColorInt color: Int, alpha: Float): Int =
        Color.argb((alpha * 255).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
}
