package com.solnotor.mywellness.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.squareup.picasso.Picasso
import java.io.Serializable

/**
 * The app's alert: title, message, icon or picture and up to two buttons. Built from [Params],
 * whose setters are called in two forms (setTitle/title, setPositiveButton/positiveText...).
 * A [Listener] hears the buttons and the dismissal.
 */
class MwAlertDialog : DialogFragment() {

    class Params : Serializable {
        internal var title: String? = null
        internal var message: String? = null
        internal var positive: String? = null
        internal var negative: String? = null
        internal var positiveAction: String? = null
        internal var icon = 0
        internal var picture: String? = null

        fun setTitle(title: String?) = apply { this.title = title }
        fun title(title: String?) = setTitle(title)
        fun setMessage(message: String?) = apply { this.message = message }
        fun message(message: String?) = setMessage(message)
        fun setPositiveButton(text: String?) = apply { positive = text }
        fun positiveText(text: String?) = setPositiveButton(text)
        fun setNegativeButton(text: String?) = apply { negative = text }
        fun negativeText(text: String?) = setNegativeButton(text)
        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }
        fun icon(@DrawableRes icon: Int) = setIcon(icon)
        fun picture(url: String?) = apply { picture = url }

        /** The key handed to the listener when the positive button is tapped. */
        fun positiveAction(action: String?) = apply { positiveAction = action }
    }

    abstract class Listener {
        /** [tag] is the positive action of the params, else the dialog's tag. */
        abstract fun onPositiveClick(tag: String?)
        abstract fun onNegativeClick()
        open fun onDismiss() {}
    }

    /** A listener with empty defaults; the positive tap reaches onPositiveClick, onConfirm and onAction in turn. */
    open class SimpleDialogListener : Listener() {
        override fun onPositiveClick(tag: String?) = onConfirm(tag)
        open fun onConfirm(tag: String?) = onAction(tag)
        open fun onAction(action: String?) {}
        override fun onNegativeClick() {}
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) = apply { this.listener = listener }

    fun setCallback(listener: Listener?) = setListener(listener)

    /** Runs [onPositive] on the positive button. */
    fun setListener(onPositive: () -> Unit) = setListener(object : SimpleDialogListener() {
        override fun onPositiveClick(tag: String?) = onPositive()
    })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val params = requireArguments().getSerializable(ARG_PARAMS) as Params
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(params.title)
            .setMessage(params.message)
        if (params.icon != 0) builder.setIcon(params.icon)
        params.picture?.takeIf { it.isNotBlank() }?.let { url ->
            builder.setView(ImageView(requireContext()).also { Picasso.get().load(url).into(it) })
        }
        params.positive?.let {
            builder.setPositiveButton(it) { _, _ -> listener?.onPositiveClick(params.positiveAction ?: tag) }
        }
        params.negative?.let { builder.setNegativeButton(it) { _, _ -> listener?.onNegativeClick() } }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    companion object {
        private const val ARG_PARAMS = "params"

        @JvmStatic
        fun newInstance(params: Params) = MwAlertDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_PARAMS, params) }
        }

        @JvmStatic
        fun create(params: Params) = newInstance(params)
    }
}
