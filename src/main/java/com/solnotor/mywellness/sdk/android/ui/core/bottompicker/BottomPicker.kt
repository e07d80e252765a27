package com.solnotor.mywellness.sdk.android.ui.core.bottompicker

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solnotor.mywellness.R
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton

/**
 * One column of a [BottomPicker]: a wheel of the numbers [min] to [max] starting at [selected]
 * (with [suffix] after each), or a fixed [label] such as a unit.
 */
class PickerSection(
    val min: Int, val max: Int, val suffix: String, val selected: Int, val wrap: Boolean, val label: String? = null
) {
    constructor(label: String) : this(0, 0, "", 0, false, label)
}

interface PickerCallback {
    fun onValueChanged(columnNumber: Int, value: String)
    fun onValuesSelected(selectedValues: ArrayList<String>)
}

/**
 * A bottom sheet of number wheels side by side. Confirming hands back one value a column: the
 * number of a wheel, the text of a label.
 */
class BottomPicker(context: Context, private val sections: List<PickerSection>, private val callback: PickerCallback) :
    BottomSheetDialog(context) {

    private val values = sections.map { it.label ?: (it.selected.coerceIn(it.min, it.max).toString() + it.suffix) }.toMutableList()

    init {
        val columns = LinearLayout(context).apply { gravity = Gravity.CENTER }
        sections.forEachIndexed { column, section ->
            columns.addView(section.label?.let { label -> TextView(context).apply { text = label } } ?: NumberPicker(context).apply {
                minValue = section.min
                maxValue = section.max
                value = section.selected.coerceIn(section.min, section.max)
                wrapSelectorWheel = section.wrap
                setOnValueChangedListener { _, _, new ->
                    values[column] = new.toString() + section.suffix
                    callback.onValueChanged(column, values[column])
                }
            })
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(columns)
            addView(RoundButton(context).apply {
                setText(R.string.common_ok)
                setOnClickListener {
                    callback.onValuesSelected(ArrayList(values))
                    dismiss()
                }
            })
        })
    }
}
