package com.solnotor.mywellness.sdk.android.ui.core.bottompicker

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet of number wheels and fixed texts, one per [PickerSection]. Its button hands the
 * callback one value per section, in order: the wheel's number or the section's text.
 */
class BottomPicker(private val context: Context, private val sections: List<PickerSection>, private val callback: PickerCallback) {

    fun show() {
        val dialog = BottomSheetDialog(context)
        val columns = LinearLayout(context).apply { gravity = Gravity.CENTER }
        val wheels = sections.mapIndexed { column, section ->
            if (section.isFixedText) {
                columns.addView(TextView(context).apply { text = section.label })
                null
            } else NumberPicker(context).apply {
                minValue = section.min
                maxValue = section.max
                value = section.selected.coerceIn(section.min, section.max)
                wrapSelectorWheel = section.wrap
                setOnValueChangedListener { _, _, newValue -> callback.onValueChanged(column, newValue.toString()) }
                columns.addView(this)
            }
        }
        val done = Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                callback.onValuesSelected(ArrayList(sections.indices.map { wheels[it]?.value?.toString() ?: sections[it].label }))
                dialog.dismiss()
            }
        }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(columns)
            addView(done)
        })
        dialog.show()
    }
}
