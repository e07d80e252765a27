package com.solnotor.mywellness.sdk.android.base.dialog

import android.app.Dialog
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

/**
 * Lists options, one row each from the given layout (its profile_dialog_result text shows the
 * option). The picked option goes to the parent fragment, or else the activity, as a
 * [DialogResultListener], with this dialog's tag and the picked row.
 */
class OptionDialog : DialogFragment() {

    interface DialogResultListener {
        fun onStringDialogResult(tag: String?, targetView: View?, value: String?)
        fun onParcelableDialogResult(tag: String?, targetView: View?, value: Parcelable?)
    }

    private val listener get() = (parentFragment ?: activity) as? DialogResultListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        isCancelable = args.getBoolean(ARG_CANCELABLE)
        val strings = args.getStringArrayList(ARG_STRINGS)
        val parcelables = args.getParcelableArrayList<Parcelable>(ARG_PARCELABLES)
        val options: List<Any> = strings ?: parcelables ?: emptyList()
        val rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        options.forEach { option ->
            val row = LayoutInflater.from(requireContext()).inflate(args.getInt(ARG_LAYOUT), rows, false)
            row.findViewById<TextView>(R.id.profile_dialog_result)?.text = option.toString()
            row.setOnClickListener {
                if (option is Parcelable) listener?.onParcelableDialogResult(tag, row, option)
                else listener?.onStringDialogResult(tag, row, option as String)
                dismiss()
            }
            rows.addView(row)
        }
        return AlertDialog.Builder(requireContext()).setView(rows).create()
    }

    companion object {
        private const val ARG_CANCELABLE = "cancelable"
        private const val ARG_STRINGS = "strings"
        private const val ARG_PARCELABLES = "parcelables"
        private const val ARG_LAYOUT = "layout"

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
