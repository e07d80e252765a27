/*
 * Wraps InfoDialog.Builder with feedback setters that mostly take resource ids. build passes the
 * wrapped builder to InfoDialog, so layout, timeout and primary-click behaviour are exactly those
 * of InfoDialog. build does not show the banner; the caller calls show on the result.
 */
package com.solnotor.mywellness.v2.features.shared.feedback

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solnotor.mywellness.v2.features.shared.dialog.InfoDialog

/** A short confirmation banner (for example "feedback sent") built on [InfoDialog]. */
class FeedbackMessage private constructor(context: Context, builder: InfoDialog.Builder) : InfoDialog(context, builder) {

    /**
     * Mirrors InfoDialog.Position, and each constant carries its banner equivalent for setPosition
     * to pass on.
     */
    enum class Position(internal val banner: InfoDialog.Position) { TOP(InfoDialog.Position.TOP), BOTTOM(InfoDialog.Position.BOTTOM) }

    class Builder(private val context: Context) {
        private val banner = InfoDialog.Builder(context)

        fun setPosition(position: Position) = apply { banner.setPosition(position.banner) }
        fun setDuration(duration: Long) = apply { banner.setDuration(duration) }
        /** The usual form: full width and closable. */
        fun withDefaults() = apply { banner.setFullscreen().setClosable() }
        fun setTitle(@StringRes title: Int) = apply { banner.setTitle(title) }
        /**
         * Resolved to text here because InfoDialog.Builder.setMessage takes text, not a resource
         * id.
         */
        fun setMessage(@StringRes message: Int) = apply { banner.setMessage(context.getString(message)) }
        fun setButtonText(@StringRes text: Int) = apply { banner.setPrimaryButton(text) }
        fun setIcon(@DrawableRes icon: Int) = apply { banner.setLogo(icon) }
        fun build() = FeedbackMessage(context, banner)
    }
}
