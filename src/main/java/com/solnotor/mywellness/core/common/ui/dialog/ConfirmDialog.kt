/*
 * Shows an alert with up to three buttons. It reports each press, and every dismissal, to the host
 * activity with the action and extras given to newInstance. All values travel in the fragment's
 * arguments, so a recreated dialog reads them back.
 */
package com.solnotor.mywellness.core.common.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks for a confirmation and hands the answer, with its action and extras, to the activity when
 * it is a [ConfirmDialogListener].
 */
class ConfirmDialog : DialogFragment() {

    /**
     * The host activity implements this to get the answers; a host that does not gets none.
     */
    interface ConfirmDialogListener {
        fun onDialogResult(action: String?, extras: Bundle?)
        fun onDialogNeutral(action: String?, extras: Bundle?)
        fun onDialogCancel(action: String?, extras: Bundle?)
        fun onDialogDismiss(action: String?, extras: Bundle?)
    }

    private val action get() = requireArguments().getString(ARG_ACTION)
    private val extras get() = requireArguments().getBundle(ARG_EXTRAS)
    /**
     * Looked up on each call; an activity that is not a ConfirmDialogListener yields null, and
     * every callback is then skipped.
     */
    private val listener get() = activity as? ConfirmDialogListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
        // A button is added only when its label is non-null, so a null neutral label gives a
        // two-button dialog. A positive press reports onDialogResult.
        args.getString(ARG_POSITIVE)?.let { builder.setPositiveButton(it) { _, _ -> listener?.onDialogResult(action, extras) } }
        args.getString(ARG_NEGATIVE)?.let { builder.setNegativeButton(it) { _, _ -> listener?.onDialogCancel(action, extras) } }
        args.getString(ARG_NEUTRAL)?.let { builder.setNeutralButton(it) { _, _ -> listener?.onDialogNeutral(action, extras) } }
        return builder.create()
    }

    /**
     * Runs after a button press too, so every press is followed by onDialogDismiss. A back press
     * reports only onDialogDismiss, since onCancel is not overridden.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismiss(action, extras)
    }

    companion object {
        private const val ARG_ACTION = "action"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_NEUTRAL = "neutral"
        private const val ARG_EXTRAS = "extras"

        /**
         * action must be non-null; a null extras arrives as null in every callback.
         */
        fun newInstance(action: String, title: String?, message: String?, positive: String?,
                        negative: String?, neutral: String?, extras: Bundle?) = ConfirmDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_ACTION, action)
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
                putString(ARG_POSITIVE, positive)
                putString(ARG_NEGATIVE, negative)
                putString(ARG_NEUTRAL, neutral)
                putBundle(ARG_EXTRAS, extras)
            }
        }
    }
}
