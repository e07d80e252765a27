/*
 * Extends InfoDialog with callbacks for visibility, completion and the action. Builder always
 * makes a full-width banner, and show builds and shows it in one call. The event field records why
 * the bar closed. It starts as DISMISS; onPrimaryClick and onTimeout set ACTION or TIMEOUT before
 * dismissing. Because the dismiss listener reads event, onFinished reports the cause of every
 * closing path.
 */
package com.solnotor.mywellness.v2.features.shared.messagebar

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solnotor.mywellness.v2.features.shared.dialog.InfoDialog

/**
 * A timed message banner built on [InfoDialog], with an optional action. Its listener hears when
 * it shows, hides and finishes, and why it finished.
 */
class MessageBar private constructor(
    context: Context, builder: InfoDialog.Builder, private val listener: Listener?, private val actionListener: ActionListener?
) : InfoDialog(context, builder) {

    enum class Position(internal val banner: InfoDialog.Position) { TOP(InfoDialog.Position.TOP), BOTTOM(InfoDialog.Position.BOTTOM) }

    enum class Event { TIMEOUT, ACTION, DISMISS }

    interface Listener {
        fun onFinished(bar: MessageBar, event: Event)
        fun onVisibilityChanged(bar: MessageBar, visible: Boolean)
        fun onProgress(bar: MessageBar, progress: Float)
    }

    interface ActionListener {
        fun onActionClick(bar: MessageBar)
    }

    /**
     * Must be assigned before dismiss() is called, since the dismiss listener reads it at that
     * moment.
     */
    private var event = Event.DISMISS

    init {
        // Runs on every dismissal, whatever caused it: visibility is reported as false first, then
        // onFinished with the recorded event.
        setOnDismissListener {
            listener?.onVisibilityChanged(this, false)
            listener?.onFinished(this, event)
        }
    }

    override fun show() {
        super.show()
        // Reported after super.show, which has already started the timeout countdown when the
        // duration is positive.
        listener?.onVisibilityChanged(this, true)
    }

    override fun onPrimaryClick() {
        // Replaces InfoDialog's behaviour: the action listener is told and the bar always
        // dismisses, with or without a listener.
        event = Event.ACTION
        actionListener?.onActionClick(this)
        dismiss()
    }

    override fun onTimeout() {
        event = Event.TIMEOUT
        // Within this class, onProgress is called only here, with 1 at timeout.
        listener?.onProgress(this, 1f)
        dismiss()
    }

    class Builder(private val context: Context) {
        /**
         * Always full width. setClosable is never called, so the bar cannot be cancelled with back
         * and has no close button.
         */
        private val banner = InfoDialog.Builder(context).setFullscreen()
        private var listener: Listener? = null
        private var actionListener: ActionListener? = null

        fun titleRes(@StringRes title: Int) = apply { banner.setTitle(title) }
        fun text(text: CharSequence?) = apply { banner.setMessage(text) }
        fun iconRes(@DrawableRes icon: Int) = apply { banner.setLogo(icon) }
        /** In milliseconds. */
        fun duration(duration: Int) = apply { banner.setDuration(duration.toLong()) }
        fun position(position: Position) = apply { banner.setPosition(position.banner) }
        fun actionText(text: CharSequence?) = apply { banner.setPrimaryButton(text) }
        fun listener(listener: Listener?) = apply { this.listener = listener }
        fun actionListener(listener: ActionListener?) = apply { actionListener = listener }
        fun show() = MessageBar(context, banner, listener, actionListener).also { it.show() }
    }
}
