/*
 * A labelled module shows a bpm reading in its top label and the info caption in its bottom label.
 */
package com.solnotor.mywellness.ui.chart.hr.box.modules

import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.ui.ViewIds

class BpmInfoModule(infoLabel: String, private val bpmLabel: String, value: Float? = null) : LabelledInfoModule(BpmFormatter.formatBpm(value, bpmLabel), infoLabel) {
    override fun updateValue(value: Float?) {
        // This read needs inflateView to have run first, so that the lateinit view is set.
        val tv_value = view.findViewById<MyWellnessTextView>(ViewIds.hrInfoBoxTopLabel)
        tv_value.text = BpmFormatter.formatBpm(value, bpmLabel)
    }
}
