package com.solnotor.mywellness.sdk.android.ui.core.bottompicker

import java.util.Calendar

/** Hears a [BottomPicker]: each column's change, then the values of all columns once confirmed. */
interface PickerCallback {
    fun onValueChanged(columnNumber: Int, value: String)
    fun onValuesSelected(selectedValues: ArrayList<String>)
}

/** Hears a [BottomDatePicker]: each change of the wheels, then the date confirmed. */
interface DatePickerListener {
    fun onDateChanging(selectedDate: Calendar)
    fun onDatePicked(date: Calendar)
}
