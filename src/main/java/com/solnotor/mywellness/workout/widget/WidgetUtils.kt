package com.solnotor.mywellness.workout.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.solnotor.mywellness.R

/** Tinted icons and backgrounds for toolbars and buttons. */
object WidgetUtils {

    /** A copy of [drawable] tinted with [color]; the shared drawable is left untouched. */
    @JvmStatic fun getTintedDrawable(context: Context?, @DrawableRes drawable: Int, @ColorInt color: Int): Drawable {
        val tinted = DrawableCompat.wrap(ContextCompat.getDrawable(context!!, drawable)!!.mutate())
        DrawableCompat.setTint(tinted, color)
        return tinted
    }

    /** The toolbar's back arrow in [color]. */
    @JvmStatic fun getBackIcon(context: Context, @ColorInt color: Int): Drawable =
        getTintedDrawable(context, R.drawable.ic_arrow_back, color)

    /** A shade of [color] fading downwards, so toolbar icons stay readable over a picture. */
    @JvmStatic fun toolbarBackground(context: Context, @ColorInt color: Int): Drawable =
        GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.argb(0x99, Color.red(color), Color.green(color), Color.blue(color)), Color.TRANSPARENT))
}
