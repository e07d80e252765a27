/*
 * Builds a banner dialog from a Builder's settings. Builder collects position, duration, width,
 * closability, texts, image and the primary action. build hands the whole builder to the
 * constructor, whose init sets up the views once. show starts the timeout countdown after the
 * window appears. onPrimaryClick and onTimeout are open, so subclasses such as MessageBar can act
 * before dismissing.
 */
package com.solnotor.mywellness.v2.features.shared.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.squareup.picasso.Picasso

/**
 * A banner dialog at the top or bottom of the screen: an image, a title, a message, a primary
 * button and, when closable, a close button. A positive duration dismisses it by itself.
 * FeedbackMessage and MessageBar are this banner under their own builders.
 */
open class InfoDialog protected constructor(context: Context, private val builder: Builder) : AppCompatDialog(context) {

    enum class Position(val gravity: Int) { TOP(Gravity.TOP), BOTTOM(Gravity.BOTTOM) }

    interface OnClickListener {
        fun onClick(bar: InfoDialog)
    }

    init {
        setContentView(R.layout.info_dialog)
        // The Position's gravity places the window at the top or bottom edge of the screen.
        window?.setGravity(builder.position.gravity)
        if (builder.fullscreen) {
            // Full width only when requested; otherwise the window keeps its default size.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // When not closable, back presses and outside taps do not cancel the dialog. It closes
        // only through the primary button, the timeout or a dismiss call.
        setCancelable(builder.closable)
        findViewById<TextView>(R.id.info_dialog_title)?.text = builder.title
        findViewById<TextView>(R.id.info_dialog_message)?.text = builder.message
        // Unlike the other lookups, this one is forced, so a layout without this view throws here.
        val image = findViewById<ImageView>(R.id.info_dialog_image)!!
        // A URL takes precedence over a logo resource, and with neither the image is hidden. For
        // example, with both imageUrl and logo set, Picasso loads the URL and the logo is ignored.
        when {
            builder.imageUrl != null -> Picasso.get().load(builder.imageUrl).into(image)
            builder.logo != 0 -> image.setImageResource(builder.logo)
            else -> image.visibility = View.GONE
        }
        findViewById<RoundButton>(R.id.info_dialog_primary)?.apply {
            // A null primary text hides the button; its click handler is still attached.
            if (builder.primaryText == null) visibility = View.GONE else text = builder.primaryText
            setOnClickListener { onPrimaryClick() }
        }
        findViewById<View>(R.id.info_dialog_close)?.apply {
            // The close button appears only for closable dialogs.
            visibility = if (builder.closable) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
    }

    protected open fun onPrimaryClick() {
        // With no listener, the primary button simply dismisses. With one, the listener is called
        // instead and the dialog stays open unless the listener closes it.
        builder.onPrimaryClick?.onClick(this) ?: dismiss()
    }

    protected open fun onTimeout() = dismiss()

    override fun show() {
        super.show()
        // The timer is posted on the decor view after showing, and the isShowing check skips
        // onTimeout if the dialog was already closed. For example, a duration of 3000 calls
        // onTimeout after three seconds if the dialog is still visible. The default of -1 never
        // posts a timer.
        if (builder.duration > 0) window?.decorView?.postDelayed({ if (isShowing) onTimeout() }, builder.duration)
    }

    class Builder(private val context: Context) {
        internal var position = Position.TOP
        /**
         * -1 means no timeout.
         */
        internal var duration = -1L
        internal var fullscreen = false
        internal var closable = false
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var primaryText: CharSequence? = null
        internal var onPrimaryClick: OnClickListener? = null
        internal var imageUrl: String? = null
        /**
         * 0 means no logo resource.
         */
        internal var logo = 0

        fun setPosition(position: Position) = apply { this.position = position }
        /** In milliseconds; 0 or less keeps the dialog until it is closed. */
        fun setDuration(duration: Long) = apply { this.duration = duration }
        fun setFullscreen() = apply { fullscreen = true }
        fun setClosable() = apply { closable = true }
        /**
         * Resolved to text immediately using the builder's context, so the dialog only ever holds
         * text.
         */
        fun setTitle(@StringRes title: Int) = apply { this.title = context.getString(title) }
        fun setMessage(message: CharSequence?) = apply { this.message = message }
        fun setPrimaryButton(text: CharSequence?) = apply { primaryText = text }
        fun setPrimaryButton(@StringRes text: Int) = setPrimaryButton(context.getString(text))
        fun setOnPrimaryClick(listener: OnClickListener) = apply { onPrimaryClick = listener }
        fun setImageUrl(url: String) = apply { imageUrl = url }
        fun setLogo(@DrawableRes logo: Int) = apply { this.logo = logo }

        fun build() = InfoDialog(context, this)
        /**
         * Builds and shows in one step, returning the dialog so the caller can keep it and dismiss
         * it later.
         */
        fun show() = build().also { it.show() }
    }
}
