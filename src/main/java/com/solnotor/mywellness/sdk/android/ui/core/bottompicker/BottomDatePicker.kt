package com.solnotor.mywellness.sdk.android.ui.core.bottompicker

import android.content.Context
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar

/** A bottom sheet with a date between [minDate] and [maxDate], opened at [selectedDate]. */
class BottomDatePicker(
    private val context: Context,
    private val listener: DatePickerListener,
    private val selectedDate: Calendar,
    private val minDate: Calendar,
    private val maxDate: Calendar
) {
    private var title: String? = null

    fun withTitle(title: String) = apply { this.title = title }

    fun show() {
        val dialog = BottomSheetDialog(context)
        fun Calendar.at(picker: DatePicker) = (clone() as Calendar).apply { set(picker.year, picker.month, picker.dayOfMonth) }
        val picker = DatePicker(context).apply {
            minDate = this@BottomDatePicker.minDate.timeInMillis
            maxDate = this@BottomDatePicker.maxDate.timeInMillis
            init(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH)) { view, _, _, _ ->
                listener.onDateChanging(selectedDate.at(view))
            }
        }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            title?.let { addView(TextView(context).apply { text = it }) }
            addView(picker)
            addView(Button(context).apply {
                setText(android.R.string.ok)
                setOnClickListener {
                    listener.onDatePicked(selectedDate.at(picker))
                    dialog.dismiss()
                }
            })
        })
        dialog.show()
    }
}
