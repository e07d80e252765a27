package com.solnotor.mywellness.sdk.android.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.solnotor.mywellness.platform.android.fragment.dialog.callback.FragmentConfig

/**
 * A list of options, texts or parcelables, one row of the given layout each. The parent (fragment,
 * else activity) labels each row as a [DialogResultListener] and, as a [FragmentConfig], gets the
 * option picked (onDialogChoice for a text, onFragmentResult for a parcelable) under the dialog's
 * tag, or onDialogClosed when the dialog goes without a choice.
 */
class OptionDialog : AppCompatDialogFragment() {

    interface DialogResultListener {
        fun onStringDialogResult(tag: String?, targetView: View?, value: String?)
        fun onParcelableDialogResult(tag: String?, targetView: View?, value: Parcelable?)
    }

    private var chosen = false

    private fun <T> parentAs(type: Class<T>): T? =
        (parentFragment?.takeIf { type.isInstance(it) } ?: activity?.takeIf { type.isInstance(it) })?.let(type::cast)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        isCancelable = args.getBoolean(CANCELABLE)
        val labels = parentAs(DialogResultListener::class.java)
        val config = parentAs(FragmentConfig::class.java)
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val options: List<Any> = args.getStringArrayList(TEXTS) ?: args.getParcelableArrayList<Parcelable>(PARCELABLES).orEmpty()
        options.forEach { option ->
            val row = layoutInflater.inflate(args.getInt(LAYOUT), list, false)
            if (option is String) labels?.onStringDialogResult(tag, row, option)
            else labels?.onParcelableDialogResult(tag, row, option as Parcelable)
            row.setOnClickListener {
                chosen = true
                if (option is String) config?.onDialogChoice(tag, arguments, option)
                else config?.onFragmentResult(tag, arguments, option as Parcelable)
                dismiss()
            }
            list.addView(row)
        }
        return AlertDialog.Builder(requireContext()).setView(list).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!chosen) parentAs(FragmentConfig::class.java)?.onDialogClosed(tag, arguments)
    }

    companion object {
        private const val CANCELABLE = "cancelable"
        private const val LAYOUT = "layout"
        private const val TEXTS = "texts"
        private const val PARCELABLES = "parcelables"

        fun newStringInstance(cancelable: Boolean, options: ArrayList<String>, @LayoutRes layout: Int) = OptionDialog().apply {
            arguments = Bundle().apply {
                putBoolean(CANCELABLE, cancelable)
                putInt(LAYOUT, layout)
                putStringArrayList(TEXTS, options)
            }
        }

        fun newImageInstance(cancelable: Boolean, options: ArrayList<out Parcelable>, @LayoutRes layout: Int) = OptionDialog().apply {
            arguments = Bundle().apply {
                putBoolean(CANCELABLE, cancelable)
                putInt(LAYOUT, layout)
                putParcelableArrayList(PARCELABLES, options)
            }
        }
    }
}
