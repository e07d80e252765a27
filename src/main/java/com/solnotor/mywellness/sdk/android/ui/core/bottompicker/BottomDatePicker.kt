package com.solnotor.mywellness.sdk.android.ui.core.bottompicker

import android.content.Context
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import java.util.Calendar

interface DatePickerListener {
    fun onDateChanging(selectedDate: Calendar)
    fun onDatePicked(date: Calendar)
}

/** A bottom sheet with a date wheel kept between [minDate] and [maxDate]. */
class BottomDatePicker(
    context: Context, private val listener: DatePickerListener, selected: Calendar, minDate: Calendar, maxDate: Calendar
) : BottomSheetDialog(context) {

    private val title = TextView(context)
    private val picked = selected.clone() as Calendar

    init {
        val picker = DatePicker(context).apply {
            this.minDate = minDate.timeInMillis
            this.maxDate = maxDate.timeInMillis
            init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)) { _, year, month, day ->
                picked.set(year, month, day)
                listener.onDateChanging(picked)
            }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(picker)
            addView(RoundButton(context).apply {
                setText(R.string.common_ok)
                setOnClickListener {
                    listener.onDatePicked(picked)
                    dismiss()
                }
            })
        })
    }

    fun withTitle(text: String) = apply { title.text = text }
}
