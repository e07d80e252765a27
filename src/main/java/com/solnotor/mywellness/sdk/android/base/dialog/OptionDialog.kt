/*
 * Builds an option dialog from its arguments bundle and reports the user's pick, or the lack of
 * one, to the hosting fragment or activity. The factories store the options, row layout and
 * cancelable flag in the arguments, and onCreateDialog reads them back each time the dialog is
 * built. The chosen flag is set by a row click before dismiss() runs. onDismiss checks this flag
 * to decide whether to send a plain close.
 */
package com.solnotor.mywellness.sdk.android.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.solnotor.mywellness.R
import com.solnotor.mywellness.platform.android.fragment.dialog.callback.FragmentConfig

/**
 * Lists options, one row each from the given layout (its profile_dialog_result text shows the
 * option). The parent fragment, or else the activity, labels each row as a [DialogResultListener]
 * and, as a [FragmentConfig], gets the option picked under this dialog's tag (onDialogChoice for a
 * text, onFragmentResult for a parcelable), or onDialogClosed when the dialog goes without one.
 */
class OptionDialog : DialogFragment() {

    interface DialogResultListener {
        fun onStringDialogResult(tag: String?, targetView: View?, value: String?)
        fun onParcelableDialogResult(tag: String?, targetView: View?, value: Parcelable?)
    }

    /**
     * These are looked up on each use, not cached, so they follow the current host. A host that
     * does not implement the interface gives null, and the calls to it are skipped.
     */
    private val listener get() = (parentFragment ?: activity) as? DialogResultListener

    private val config get() = (parentFragment ?: activity) as? FragmentConfig

    /**
     * This starts false for each new instance, so any dismissal without a row click counts as
     * closed.
     */
    private var chosen = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The flag is read from the arguments on every build. A false value keeps back press and
        // outside touch from closing the dialog.
        isCancelable = args.getBoolean(ARG_CANCELABLE)
        val strings = args.getStringArrayList(ARG_STRINGS)
        val parcelables = args.getParcelableArrayList<Parcelable>(ARG_PARCELABLES)
        // If both lists are present, the strings are used. With neither list, the dialog shows no
        // rows. Each factory stores exactly one list.
        val options: List<Any> = strings ?: parcelables ?: emptyList()
        val rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        options.forEach { option ->
            val row = LayoutInflater.from(requireContext()).inflate(args.getInt(ARG_LAYOUT), rows, false)
            row.findViewById<TextView>(R.id.profile_dialog_result)?.text = option.toString()
            // The listener can decorate each row while it is built, before the dialog is shown.
            if (option is Parcelable) listener?.onParcelableDialogResult(tag, row, option)
            else listener?.onStringDialogResult(tag, row, option as String)
            row.setOnClickListener {
                chosen = true
                // Along with the option, the receiver gets this dialog's tag and its arguments
                // bundle.
                if (option is Parcelable) config?.onFragmentResult(tag, arguments, option)
                else config?.onDialogChoice(tag, arguments, option as String)
                // Dismissing here triggers onDismiss, which sees chosen as true and sends no close
                // event.
                dismiss()
            }
            rows.addView(row)
        }
        return AlertDialog.Builder(requireContext()).setView(rows).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A back press, an outside touch or a dismiss from elsewhere all land here with chosen
        // still false, so onDialogClosed is sent.
        if (!chosen) config?.onDialogClosed(tag, arguments)
    }

    companion object {
        private const val ARG_CANCELABLE = "cancelable"
        private const val ARG_STRINGS = "strings"
        private const val ARG_PARCELABLES = "parcelables"
        private const val ARG_LAYOUT = "layout"

        /**
         * Both factories share this builder. It stores the flag and layout, then fill adds the
         * single option list.
         */
        private fun newInstance(cancelable: Boolean, @LayoutRes layout: Int, fill: Bundle.() -> Unit) =
            OptionDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_CANCELABLE, cancelable)
                    putInt(ARG_LAYOUT, layout)
                    fill()
                }
            }

        @JvmStatic
        fun newStringInstance(cancelable: Boolean, options: ArrayList<String>, @LayoutRes layout: Int) =
            newInstance(cancelable, layout) { putStringArrayList(ARG_STRINGS, options) }

        @JvmStatic
        fun newImageInstance(cancelable: Boolean, options: ArrayList<out Parcelable>, @LayoutRes layout: Int) =
            newInstance(cancelable, layout) { putParcelableArrayList(ARG_PARCELABLES, ArrayList(options)) }
    }
}
